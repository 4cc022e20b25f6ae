package app.renleza.app.ui.players.controls

import androidx.media3.exoplayer.ExoPlayer

internal class PlayerSeekAction(
    private val player: ExoPlayer,
) : (Float) -> Unit {
    override fun invoke(newPosition: Float) {
        // The position is in milliseconds and its fraction is truncated, so 1234.9f seeks to 1234
        // ms.
        player.seekTo(newPosition.toLong())
    }
}
