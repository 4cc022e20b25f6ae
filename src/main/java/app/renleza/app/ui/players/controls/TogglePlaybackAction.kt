package app.renleza.app.ui.players.controls

import androidx.media3.exoplayer.ExoPlayer

/**
 * Player toggle playback control.
 */
internal class TogglePlaybackAction(
    private val controller: PlayerController,
    private val player: ExoPlayer,
) : () -> Unit {
    override fun invoke() {
        // If isPlaying() has no value yet, the !! throws and runCatching absorbs it, so the tap
        // does nothing.
        runCatching {
            // Decides from the controller's state rather than the player's, so both must agree for
            // the toggle to flip correctly.
            if (this.controller.isPlaying()
                    .value!!
            ) {
                this.player.pause()
            } else {
                this.player.play()
            }
        }
    }
}
