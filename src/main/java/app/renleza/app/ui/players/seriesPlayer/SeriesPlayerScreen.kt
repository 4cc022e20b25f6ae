/*
 * Plays a series episode from a view model that Koin builds for the given episode id and
 * last-update flag. A connected cast session with loaded data replaces the player with a casting
 * screen. Otherwise the load state picks a loading, error or success screen. The success screen
 * locks landscape and may ask whether to continue watching. It then shows the controller's player
 * in a remembered PlayerView and lays PlayerControlsUi on top.
 */
package app.renleza.app.ui.players.seriesPlayer

import android.content.pm.ActivityInfo
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import androidx.navigation.NavController
import app.renleza.app.chromecast.CastSessionManager
import app.renleza.app.ui.components.states.CastingStateScreen
import app.renleza.app.ui.components.states.ErrorStateScreen
import app.renleza.app.ui.components.states.LoadingStateScreen
import app.renleza.app.ui.players.controls.PlayerControlsUi
import app.renleza.app.ui.players.moviePlayer.ContinueWatchingDialog
import app.renleza.app.ui.players.moviePlayer.WatchPauseResumeState
import app.renleza.app.ui.players.utils.LockScreenOrientation
import app.renleza.app.ui.uiDto.UiState
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf

@Composable
fun SeriesPlayerScreen(navController: NavController, episodeId: Int, isLastUpdate: Boolean) {

    // The two values reach the view model as Koin parameters, episodeId first and isLastUpdate
    // second.
    val viewModel: SeriesPlayerViewModel = koinViewModel(parameters = {
        parametersOf(episodeId, isLastUpdate)
    })
    // Collecting the casting state as Compose state makes the screen recompose when a cast session
    // connects or ends.
    val connectionState =
        viewModel.sessionManager.castingState.collectAsState().value

    // While a cast session is connected and the episode has loaded, the casting screen replaces the
    // whole player, and the early return keeps the local player UI from being composed.
    if (connectionState == CastSessionManager.CastingState.CONNECTED && viewModel.dataState.value == UiState.Success) {
        CastingStateScreen(
            imgUrl = viewModel.currentEpisode.image,
            name = viewModel.currentEpisode.name,
            onDisconnectClicked = { viewModel.sessionManager.endCastSession() })

        return
    }
    val uiState = viewModel.dataState.value
    // Any UiState other than the three handled here shows nothing.
    when (uiState) {
        UiState.Loading -> {
            LoadingStateScreen()
        }

        UiState.Success -> {
            SeriesScreenSuccessContent(navController, viewModel)
        }

        UiState.Failure -> ErrorStateScreen(onReTry = {

        })

        else -> {}
    }
}

@Composable
fun SeriesScreenSuccessContent(navController: NavController, viewModel: SeriesPlayerViewModel) {
    LockScreenOrientation(orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
    // The dialog stays up while this flag is true, and both answers go through continueWatching
    // with the user's choice.
    if (viewModel.shallShowContinueDialog.value)
        ContinueWatchingDialog({
            viewModel.continueWatching(isContinue = true)
        }, {
            viewModel.continueWatching(isContinue = false)
        })

    val playerController = viewModel.playerController
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current

    // Remembering the view builds one PlayerView for this composition, and the AndroidView factory
    // returns that same instance.
    val playerView = remember {
        PlayerView(context).apply {
            // This keeps the last shown frame or artwork on screen when the player is reset,
            // instead of blanking the view.
            setKeepContentOnPlayerReset(true)
            resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FILL
            controllerAutoShow = false
            player = playerController.player
            // The built-in Media3 controls are off because PlayerControlsUi draws the controls and
            // taps go to onPlayerClick.
            useController = false
            // The subtitle controller gets this view's subtitle view before its subtitle config is
            // applied.
            playerController.subtitleAndAudioController.subtitleView = subtitleView
            playerController.subtitleAndAudioController.changeSubtitleConfig()
        }
    }

    WatchPauseResumeState(
        onPause = {
            playerController.player.pause()
        },
        onResume = {
            playerController.player.play()
        }
    )

    Box(
        contentAlignment = Alignment.TopStart,
    ) {
        AndroidView(
            factory = {
                playerView
            },
            modifier = Modifier
                .fillMaxSize()
                .clickable {
                    playerController.onPlayerClick()
                })
        // PlayerControlsUi comes after AndroidView in the Box, so it is drawn over the video.
        PlayerControlsUi(playerController = playerController)
    }
}
