package app.renleza.app.ui.players.controls

import androidx.media3.exoplayer.ExoPlayer

internal class PlayerDurationProvider(
    private val player: ExoPlayer,
) : () -> Long {
    override fun invoke(): Long {
        val duration = player.duration
        // ExoPlayer reports a negative duration while it is unknown, so callers get 0 then.
        return if (duration < 0) 0 else duration
    }
}
