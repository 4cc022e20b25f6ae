package app.renleza.app.ui.players.controls

/**
 * Player is playing state.
 */
internal class IsPlayingState(private val controller: PlayerController) : () -> Boolean? {
    /**
     * Passes through a null value unchanged, so callers must handle an unknown state.
     */
    override fun invoke(): Boolean? {
        return this.controller.isPlaying().value
    }
}
