package app.renleza.app.ui.media.mediaDetails

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView

private object TrailerViewMatchParent : (YouTubePlayerView) -> Unit {
    override fun invoke(view: YouTubePlayerView) {
        // Redraws the player, then sizes it to fill its parent.
        view.invalidate()
        view.matchParent()
    }
}
