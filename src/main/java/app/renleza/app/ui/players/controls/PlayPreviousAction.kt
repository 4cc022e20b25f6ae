package app.renleza.app.ui.players.controls

/**
 * Player play previous control.
 */
internal class PlayPreviousAction(private val controller: PlayerController) : () -> Unit {
    /**
     * Forwards the tap to the controller, which decides what "previous" is.
     */
    override fun invoke() {
        this.controller.onPlayPreviousClicked()
    }
}
