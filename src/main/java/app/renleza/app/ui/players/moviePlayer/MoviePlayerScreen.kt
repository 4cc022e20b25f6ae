/*
 * Shows the player screen for one movie, chosen by movieId, and switches between a casting screen,
 * loading, the local player and an error screen based on the view model's cast and data states.
 * The success path locks landscape and may show a continue-watching dialog. It then builds one
 * Media3 PlayerView bound to the view model's player controller and lays the custom controls over
 * it. ComposableLifecycle ties a lifecycle observer to the composition, and WatchPauseResumeState
 * uses it to pause and resume playback with the screen.
 */
package app.renleza.app.ui.players.moviePlayer

import android.content.pm.ActivityInfo
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.Dialog
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import androidx.navigation.NavController
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf

import app.renleza.app.R
import app.renleza.app.chromecast.CastSessionManager
import app.renleza.app.ui.components.states.CastingStateScreen
import app.renleza.app.ui.components.states.ErrorStateScreen
import app.renleza.app.ui.components.states.LoadingStateScreen
import app.renleza.app.ui.players.controls.PlayerControlsUi
import app.renleza.app.ui.players.utils.LockScreenOrientation
import app.renleza.app.ui.settings.dialogs.CinemaPrimeButton
import app.renleza.app.ui.theme.dialogColor
import app.renleza.app.ui.theme.listTabsColor
import app.renleza.app.ui.theme.midGrey
import app.renleza.app.ui.theme.primary
import app.renleza.app.ui.uiDto.UiState

@Composable
fun MoviePlayerScreen(navController: NavController,movieId:Int){
    // Koin passes movieId as a parameter to the view model definition. The view model is held by
    // the current ViewModelStoreOwner, so recompositions reuse the same instance instead of
    // reloading.
    val model= koinViewModel<MoviePlayerViewModel>{ parametersOf(movieId) }

    // While a cast session is connected and the movie has loaded, the casting screen replaces the
    // local player entirely; otherwise this falls through to the load state below.
    when(model.sessionManager.castingState.collectAsState().value.takeIf { model.dataState.value == UiState.Success }){
        CastSessionManager.CastingState.CONNECTED->{
            CastingStateScreen(imgUrl = model.movie.image, name = model.movie.name, onDisconnectClicked ={
                model.sessionManager.endCastSession()
            } )
        }
     else->   when(model.dataState.value){
        UiState.Loading->{LoadingStateScreen()}
        UiState.Success->{
            MovieScreenSuccessContent(navController, model)

        }
        UiState.Failure->{ErrorStateScreen{}}
         else ->{}
    }
    }


}

@Composable
fun MovieScreenSuccessContent(navController: NavController, model: MoviePlayerViewModel) {
    // Landscape is requested only once the movie has loaded, so loading, error and casting screens
    // keep the current orientation.
    LockScreenOrientation(orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)

    // Reading the state value here recomposes the screen when the flag changes. Both buttons call
    // playMovieFromDialog: continue passes true, while cancel, back and tapping outside pass
    // false.
    val showContinueDialog= model.shallShowContinueDialog.value
    if (showContinueDialog){
        ContinueWatchingDialog(
            onContinue = {model.playMovieFromDialog(true)},
            onDismissRequest = {model.playMovieFromDialog(false)}
        )
    }
    val playerController = model.playerController
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    // remember creates the PlayerView once per composition, so recompositions keep the same view,
    // player binding and subtitle wiring.
    val view = remember {
        PlayerView(context).apply {
            // Keeps the last frame on screen when the player is reset instead of going blank.
            this.setKeepContentOnPlayerReset(true)

            // FILL stretches the video to the view bounds and ignores the video's aspect ratio.
            resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FILL
            this.controllerAutoShow = false
            player = playerController.player
            // The built-in Media3 controller is off because PlayerControlsUi draws the controls
            // and handles taps.
            setUseController(false)
            // The controller gets this view's own subtitle view before changeSubtitleConfig runs,
            // so the configuration is applied to the view that is shown.
            playerController.subtitleAndAudioController.subtitleView = subtitleView
            playerController.subtitleAndAudioController.changeSubtitleConfig()

        }
    }
    //lifecycle paused state
    WatchPauseResumeState(
        onResume = {
            playerController.player.play()

        }, onPause = {
            playerController.player.pause()

        }
    )
    //ui with the player view and controls
    Box(Modifier) {

            // factory returns the remembered view, so the AndroidView always hosts the same
            // PlayerView. Taps on the video go to onPlayerClick.
            AndroidView(
                factory = { view }, modifier = Modifier
                    .fillMaxSize()
                    .clickable {
                        playerController.onPlayerClick()
                    }
            )
             // Placed after the AndroidView in the Box, so the controls draw on top of the video.
             PlayerControlsUi(playerController = playerController )


    }



}

/**
 * The DisposableEffect is keyed on the owner, so a new owner gets a fresh observer and the old one
 * is removed. onDispose stops callbacks once the screen leaves composition.
 */
@Composable
fun ComposableLifecycle(
    lifecycleOwner: LifecycleOwner= LocalLifecycleOwner.current,
    onEvent:(LifecycleOwner, Lifecycle.Event)->Unit
){DisposableEffect(key1 = lifecycleOwner){
    // When added, a LifecycleEventObserver receives the events up to the owner's current state. If
    // the owner is already resumed, ON_RESUME arrives at once, so playback starts on first
    // composition.
    val observer=LifecycleEventObserver{source, event-> onEvent(source,event) }
    lifecycleOwner.lifecycle.addObserver(observer)
    onDispose {
        lifecycleOwner.lifecycle.removeObserver(observer) }
}
}

@Composable
fun WatchPauseResumeState(onResume:()->Unit,onPause:()->Unit,){
    // Only ON_RESUME and ON_PAUSE reach the callbacks; every other event is ignored.
    ComposableLifecycle {_, event->
        when(event){
            Lifecycle.Event.ON_RESUME->{
                onResume()
            }
            Lifecycle.Event.ON_PAUSE->{
                onPause()
            }
            else->{}
        }
    }
}

@Composable
fun ContinueWatchingDialog(
    onContinue:()->Unit,
    onDismissRequest:()->Unit,
   ) {
    // Back or a tap outside the dialog calls onDismissRequest, the same path as the cancel button.
    Dialog(onDismissRequest = onDismissRequest) {
        // Both colors are the same, so the gradient paints a solid border; it is a Brush because
        // this border overload takes one.
        val listDividerGradient = Brush.linearGradient(
            colors = listOf(listTabsColor, listTabsColor)
        )
        val context = LocalContext.current
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .border(2.dp, listDividerGradient, shape = RoundedCornerShape(16.dp))
                .background(
                    color = dialogColor, shape = RoundedCornerShape(16.dp)
                ),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Spacer(modifier = Modifier.height(16.dp))
            Text(
                stringResource(R.string.do_you_want_to_continue),
                fontSize = 24.sp,
                fontWeight = FontWeight.Bold,
            )

            Spacer(modifier = Modifier.height(16.dp))

             // SpaceAround puts equal space around cancel and confirm across the dialog width.
             Row(verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.SpaceAround, modifier = Modifier.fillMaxWidth()) {
                 CinemaPrimeButton(color = midGrey, width = 100, text = stringResource(R.string.cancel), onClick = { onDismissRequest() })
                 CinemaPrimeButton(color = primary, width = 150, text = stringResource(R.string.confirm), onClick = { onContinue() })
             }
            Spacer(modifier = Modifier.height(8.dp))
        }
    }
}
