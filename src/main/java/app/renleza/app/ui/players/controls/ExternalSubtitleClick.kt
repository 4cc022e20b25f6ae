package app.renleza.app.ui.players.controls

/**
 * External subtitle click.
 */
internal class ExternalSubtitleClick(private val onExternalSubtitle: () -> Unit) : () -> Unit {
    /**
     * Runs the handler for the external subtitle option.
     */
    override fun invoke() {
        this.onExternalSubtitle()
    }
}
