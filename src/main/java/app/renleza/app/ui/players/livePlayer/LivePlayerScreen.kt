/*
 * Plays a live stream full screen in landscape through a Media3 PlayerView that is built once and
 * bound to the player held by a view model created for this id. Playback follows the screen's
 * resume and pause callbacks, and the view's own controls stay hidden.
 */
package app.renleza.app.ui.players.livePlayer

import android.content.pm.ActivityInfo
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import androidx.navigation.NavController
import app.renleza.app.ui.players.moviePlayer.WatchPauseResumeState
import app.renleza.app.ui.players.utils.LockScreenOrientation
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf

@Composable
fun LivePlayerScreen(navController: NavController, id: Int) {
    LockScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
    val viewModel: LivePLayerViewModel = koinViewModel { parametersOf(id) }
    val context = LocalContext.current
    WatchPauseResumeState(
        onResume = { viewModel.play() },
        onPause = { viewModel.pause() }
    )
    // Remembered so that recomposition reuses one view instead of building a new one and attaching
    // the player again.
    val playerView = remember {
        PlayerView(context).apply {
            // Keeps the last frame on screen when the player is reset, rather than going blank.
            setKeepContentOnPlayerReset(true)
            // FILL stretches the video to the view's bounds and ignores its aspect ratio.
            resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FILL
            setControllerAutoShow(false)
            player = viewModel.player

            useController = false
            controllerAutoShow = false
        }

    }

    AndroidView(
        factory = {
            playerView
        },
        modifier = Modifier
            .fillMaxSize()
            .clickable {},
    )

}
