/*
 * Draws the splash screen and then routes the user onward. The layout stacks a full-bounds
 * background image under a centered 150×130 dp logo. A one-time effect runs the old-APK check,
 * waits one second and pops the back stack. It then picks the language, loading, home or login
 * route from the first-launch flag, the result of invoking luc and the update flag.
 */
package app.renleza.app.ui.splash

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController

import app.renleza.app.R
import app.renleza.app.domain.useCase.LoginUseCase
import app.renleza.app.domain.useCase.settings.UserSettingsUseCase
import app.renleza.app.ui.navigation.navigateToHome
import app.renleza.app.ui.navigation.navigateToLanguage
import app.renleza.app.ui.navigation.navigateToLoadingScreen
import app.renleza.app.ui.navigation.navigateToLogin
import app.renleza.app.ui.theme.primary

import kotlinx.coroutines.delay

import org.koin.compose.koinInject

@Composable
fun SplashScreen(
    navController: NavHostController,
    luc: LoginUseCase = koinInject(),
    usuc: UserSettingsUseCase = koinInject()
) {
    Box(
        modifier = Modifier.background(primary),
        contentAlignment = Alignment.TopStart
    ) {
        Image(
            painter = painterResource(R.drawable.splash_bg),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.FillBounds
        )
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            Image(
                painter = painterResource(R.drawable.logo),
                contentDescription = null,
                modifier = Modifier.size(150.dp, 130.dp),
                contentScale = ContentScale.FillBounds
            )
        }
    }
    // Keyed on Unit, so the block starts once when the screen enters composition and is not
    // restarted by recomposition.
    LaunchedEffect(Unit) {
        luc.checkIfOldApk()
        delay(1000)
        // Popping first keeps the splash from staying beneath the next destination on the back
        // stack.
        navController.popBackStack()
        // First launch without a logged-in user goes to language selection
        if (usuc.getIsFirstTime() && !luc())
            navController.navigateToLanguage()
        else if (luc()) {
            // The == true comparison sends null as well as false to the home screen.
            if (usuc.getUpdateDataFlow().value.isAppNeedUpdate() == true) {
                navController.navigateToLoadingScreen()
            } else {
                navController.navigateToHome()
            }
        } else {
            navController.navigateToLogin()
        }
    }
}
