package app.renleza.app.ui.media.mediaDetails

import android.view.View
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * View visibility must change on the main thread, so this switches to Main whatever the caller's
 * dispatcher.
 */
private suspend fun showTrailerOnStateChange(youtubePlayerView: YouTubePlayerView) = withContext(Dispatchers.Main) {
    youtubePlayerView.visibility = View.VISIBLE
}
