package app.renleza.app.ui.players.controls

/**
 * Subtitle select click.
 */
internal class SubtitleSelectClick(private val onSelected: (Track) -> Unit, private val track: Track) :
    () -> Unit {
    /**
     * Hands the track fixed at construction to the selection callback.
     */
    override fun invoke() {
        this.onSelected(this.track)
    }
}
