/*
 * Shows a loading screen whose bar tracks the view model's progress value, drawn over a
 * full-screen background with a logo and two lines of text. When progress equals exactly 1.0 it
 * waits one second, removes itself from the back stack and goes to home or login, based on the
 * view model's login check. The bar is two nested rounded boxes, the inner one sized as a fraction
 * of the outer.
 */
package app.renleza.app.ui.loading

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import app.renleza.app.R
import app.renleza.app.ui.navigation.navigateToHome
import app.renleza.app.ui.navigation.navigateToLogin
import app.renleza.app.ui.theme.primary
import kotlinx.coroutines.delay
import org.koin.androidx.compose.koinViewModel

/**
 * Used both as the track's side padding and as the corner radius of the track and the fill.
 */
const val horizontalPadding = 16
const val progressHeight = 20

@Composable
fun LoadingScreen(navController: NavController) {
    val model = koinViewModel<LoadingScreenViewModel>()

    // Once loading completes, wait a second and leave for home or login
    LaunchedEffect(model.progress.floatValue == 1.0f) {
        // The key flips between false and true, and each flip restarts the effect, so this guard
        // stops a run when progress is below 1. If progress drops during the delay, the key
        // changes and the pending navigation is cancelled.
        if (model.progress.floatValue != 1.0f) return@LaunchedEffect
        delay(1000)
        // Popping first means Back on home or login does not return to this screen.
        navController.popBackStack()

        if (model.isUserLoggedIn()) {
            navController.navigateToHome()
        } else {
            navController.navigateToLogin()
        }
    }

    Box {
        // Crop scales the image to cover the whole screen and trims what overflows.
        Image(
            painterResource(R.drawable.bg),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Image(
                painter = painterResource(id = R.drawable.logo),
                contentDescription = null,
                modifier = Modifier.size(150.dp, 130.dp),
                contentScale = ContentScale.FillBounds
            )
            Spacer(modifier = Modifier.height(32.dp))

            CinemaPrimeProgressBar(model.progress.floatValue)
            Spacer(Modifier.height(8.dp))
            Text(
                stringResource(R.string.exciting_surprises_await),
                color = Color.Gray,
                fontSize = 16.sp
            )
            Text(
                text = stringResource(R.string.get_ready_for_a_blast_of_fun),
                color = Color.White,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold
            )
        }
    }
}

@Composable
fun CinemaPrimeProgressBar(progress: Float = 0.5f) {
    Box(
        modifier = Modifier
            .padding(horizontal = horizontalPadding.dp)
            .background(Color.LightGray, shape = RoundedCornerShape(horizontalPadding.dp))
            .fillMaxWidth()
            .height(progressHeight.dp),
        contentAlignment = Alignment.CenterStart
    ) {
        Box(
            modifier = Modifier
                .background(primary, shape = RoundedCornerShape(horizontalPadding.dp))
                .fillMaxWidth(progress)
                .height(progressHeight.dp)
        ) {}
    }
}
