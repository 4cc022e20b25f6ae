/*
 * Locks the hosting activity to the given orientation in full screen, and restores the earlier
 * orientation and the status bar when leaving composition or when the orientation changes.
 */
package app.renleza.app.ui.players.utils

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.platform.LocalContext

import app.renleza.app.activity.CinemaPrimeActivity

@Composable
fun LockScreenOrientation(orientation: Int) {
    val activity: CinemaPrimeActivity = LocalContext.current as CinemaPrimeActivity
    // These calls sit outside the effect, so they repeat on every recomposition.
    activity.hideStatusBar()
    activity.startFullScreen()
    DisposableEffect(orientation) {
        val originalOrientation = activity.requestedOrientation
        activity.requestedOrientation = orientation
        onDispose {
            activity.requestedOrientation = originalOrientation
            activity.showStatusBar()
        }
    }
}
