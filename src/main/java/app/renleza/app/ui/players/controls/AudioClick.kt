package app.renleza.app.ui.players.controls

/**
 * Audio click.
 */
internal class AudioClick(private val onAudio: () -> Unit) : () -> Unit {
    /**
     * Runs the handler for the audio option.
     */
    override fun invoke() {
        this.onAudio()
    }
}
