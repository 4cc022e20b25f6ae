/*
 * A composable icon button that opens one of two media-route dialogs, chosen by the cast state it
 * reads from the given CastDataSource. The state is collected as Compose state, so a change
 * recomposes the button and the click handler compares against the latest value. The caller's
 * onClick runs first on every click, before either dialog is shown.
 */
package app.renleza.app.chromecast

import android.util.Log

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.mediarouter.app.MediaRouteChooserDialog
import androidx.mediarouter.app.MediaRouteControllerDialog
import androidx.mediarouter.media.MediaControlIntent
import androidx.mediarouter.media.MediaRouteSelector

import app.renleza.app.R
import app.renleza.app.ui.theme.primary

import com.google.android.gms.cast.framework.CastState

@Composable
fun CastButton(castDataSource: CastDataSource, onClick:() ->Unit){
    val context= LocalContext.current
    // Reading the collected value here subscribes this composable to the StateFlow, so a new state
    // triggers recomposition and rebuilds the click lambda.
    val castState = castDataSource.castState.collectAsState().value
    Log.d("CastButton",castState.toString())
    IconButton(

        onClick = {
            onClick()
            if(castState==CastState.CONNECTED){
                val controlDialog=MediaRouteControllerDialog(context)
                controlDialog.show()
            }else{
                val mediaRouteChooserDialog=MediaRouteChooserDialog(context)
                // The chooser lists only routes that support at least one of these three
                // categories: live audio, live video or remote playback.
                mediaRouteChooserDialog.setRouteSelector(MediaRouteSelector.Builder()
                    .addControlCategory(MediaControlIntent.CATEGORY_LIVE_AUDIO)
                    .addControlCategory(MediaControlIntent.CATEGORY_LIVE_VIDEO)
                    .addControlCategory(MediaControlIntent.CATEGORY_REMOTE_PLAYBACK)
                    .build())
                mediaRouteChooserDialog.show()
            }
        }
    ){
        Icon(painter = painterResource(id = R.drawable.chrome_cast), contentDescription =null ,
            modifier = Modifier.size(24.dp) ,
            tint = primary)
    }
}
