package app.renleza.app.ui.players.controls

import androidx.media3.exoplayer.ExoPlayer

/**
 * Player seek forward control.
 */
internal class SeekForwardAction(private val player: ExoPlayer) : () -> Unit {
    /**
     * Moves forward by the player's configured seek-forward increment.
     */
    override fun invoke() {
        this.player.seekForward()
    }
}
