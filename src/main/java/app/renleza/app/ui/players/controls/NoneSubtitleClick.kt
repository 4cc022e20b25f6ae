package app.renleza.app.ui.players.controls

/**
 * None subtitle click.
 */
internal class NoneSubtitleClick(private val onNone: () -> Unit) : () -> Unit {
    /**
     * Runs the caller's handler for turning subtitles off.
     */
    override fun invoke() {
        this.onNone()
    }
}
