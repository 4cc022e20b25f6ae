package app.renleza.app.ui.players.controls

/**
 * Player play next control.
 */
internal class PlayNextAction(private val controller: PlayerController) : () -> Unit {
    /**
     * Forwards the tap to the controller, which decides what "next" is.
     */
    override fun invoke() {
        this.controller.onPlayNextClicked()
    }
}
