package app.renleza.app.ui.players.controls

/**
 * Internal subtitle click.
 */
internal class InternalSubtitleClick(private val onInternalSubtitle: () -> Unit) : () -> Unit {
    /**
     * Runs the handler for the internal subtitle option.
     */
    override fun invoke() {
        this.onInternalSubtitle()
    }
}
