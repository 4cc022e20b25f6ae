package app.renleza.app.ui.players.controls

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.media3.ui.R
import app.renleza.app.ui.theme.primary

/**
 * Holds each control icon as one shared lambda instance, so callers reuse the same object across
 * recompositions instead of allocating a new one.
 */
internal object ComposableSingletonsPlayerControlsUi {
    /**
     * Each lambda gets its own distinct key; the drawables come from the media3 UI library, not
     * app resources.
     */
    var lambda_1: @Composable () -> Unit = composableLambdaInstance(1644052818, false) @androidx.compose.runtime.Composable {
        // Crop with fillMaxSize makes the icon fill the button's bounds; the tint repaints it in
        // the theme primary colour.
        Image(
            painter = painterResource(R.drawable.exo_icon_previous),
            contentDescription = "Replay 5 seconds",
            contentScale = ContentScale.Crop,
            modifier =
            Modifier.fillMaxSize(),
            colorFilter = ColorFilter.tint(primary)
        )

    } as @Composable () -> Unit

    var lambda_2: @Composable () -> Unit = composableLambdaInstance(-984370739, false) @androidx.compose.runtime.Composable {
        Image(
            painter = painterResource(R.drawable.exo_ic_rewind),
            contentDescription = "Replay 5 seconds",
            contentScale = ContentScale.Crop,
            modifier =
            Modifier.fillMaxSize(),
            colorFilter = ColorFilter.tint(primary)
        )

    } as @Composable () -> Unit

    var lambda_3: @Composable () -> Unit = composableLambdaInstance(1881321621, false) @androidx.compose.runtime.Composable {
        Image(
            painter = painterResource(R.drawable.exo_ic_forward),
            contentDescription = "Backward 10 seconds",
            contentScale = ContentScale.Crop,
            modifier =
            Modifier.fillMaxSize(),
            colorFilter = ColorFilter.tint(primary)
        )

    } as @Composable () -> Unit

    /**
     * Same sizing, cropping and tint as the other three icons.
     */
    var lambda_4: @Composable () -> Unit = composableLambdaInstance(1061171003, false) @androidx.compose.runtime.Composable {

            Image(
                painter = painterResource(R.drawable.exo_icon_next),
                contentDescription = "Forward 10 seconds",
                contentScale = ContentScale.Crop,
                modifier =
                Modifier.fillMaxSize(),
                colorFilter = ColorFilter.tint(primary)
            )

    } as @Composable () -> Unit

}
