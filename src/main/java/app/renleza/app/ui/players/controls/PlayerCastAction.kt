package app.renleza.app.ui.players.controls

import androidx.media3.exoplayer.ExoPlayer

internal class PlayerCastAction(
    private val player: ExoPlayer,
    private val controller: PlayerController,
) : () -> Unit {
    /**
     * Local playback is paused before the hand-off. `castable` must already be set, or `!!`
     * throws.
     */
    override fun invoke() {
        player.pause()
        controller.cast.setCastable(controller.cast.castable!!, controller.currentTime.longValue)
    }
}
