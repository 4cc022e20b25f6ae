package app.renleza.app.ui.players.controls

import androidx.media3.exoplayer.ExoPlayer

/**
 * Player seek back control.
 */
internal class SeekBackAction(private val player: ExoPlayer) : () -> Unit {
    /**
     * Moves back by the player's configured seek-back increment.
     */
    override fun invoke() {
        this.player.seekBack()
    }
}
