/*
 * Draws the code-entry login screen and sends both ways of signing in, typing a code and pressing
 * the button or scanning a QR code, into the same LoginViewModel.login call. LoginScreen reads the
 * view model's currentCode, isLoading and isFailure state and writes typed or scanned text into
 * currentCode. The success callback pops the back stack, goes to the loading screen or home
 * depending on isAppNeedUpdate, then calls initRemoteConfig on the injected WelcomeViewModel.
 * LoginButton holds no state and shows a spinner in place of its label while loading.
 */
package app.renleza.app.ui.login

import android.content.ContentValues.TAG
import android.util.Log
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowForward
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import app.renleza.app.R
import app.renleza.app.activity.CinemaPrimeActivity
import app.renleza.app.activity.WelcomeViewModel
import app.renleza.app.ui.navigation.navigateToHome
import app.renleza.app.ui.navigation.navigateToLoadingScreen
import app.renleza.app.ui.theme.primary
import com.journeyapps.barcodescanner.ScanContract
import com.journeyapps.barcodescanner.ScanIntentResult
import com.journeyapps.barcodescanner.ScanOptions
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject

@Composable
fun LoginScreen(navController: NavController) {

    val viewModel: LoginViewModel = koinViewModel()
    // The cast ties this screen to CinemaPrimeActivity; if another activity hosts it, the cast
    // throws a ClassCastException.
    val context = LocalContext.current as CinemaPrimeActivity


    // This call sits outside any effect, so it runs on every recomposition of LoginScreen, not
    // only once.
    context.stopFullScreen()

    // The effect is keyed on the failure counter's value, so it restarts whenever the number
    // changes; for example, going from 0 to 1 and then from 1 to 2 shows two toasts, while the
    // starting value of 0 shows none.
    LaunchedEffect(key1 = viewModel.isFailure.intValue) {
        if (viewModel.isFailure.intValue > 0)
            Toast.makeText(context, context.getString(R.string.login_error), Toast.LENGTH_LONG).show()
    }


    Box(
        Modifier
            .background(Color.Black)
            .fillMaxSize()) {
        // The background is cropped to fill the whole screen behind the centred column.
        Image(
            painter = painterResource(id = R.drawable.bg),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )

        Column(
            Modifier
                .fillMaxSize()
                .padding(horizontal = 8.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Image(painter = painterResource(id = R.drawable.logo),
                contentDescription = null,
                modifier = Modifier.size(width = 150.dp, height = 130.dp), contentScale = ContentScale.FillBounds)

            // The row is as wide as the logo and aligned to its end, so the version text sits
            // under the logo's right edge.
            Row(
                Modifier.width(150.dp),horizontalArrangement = Arrangement.End ,verticalAlignment = Alignment.Top) {
                Text(stringResource(R.string.version))
                Text("2.63")
                Text("P")
            }

            Spacer(modifier = Modifier.height(32.dp))

            // The field is bound to currentCode, which the scan callback also writes, so a
            // successful scan replaces whatever was typed.
            OutlinedTextField(
                value = viewModel.currentCode.value,
                onValueChange = { viewModel.currentCode.value = it },
                modifier = Modifier.fillMaxWidth(),
                placeholder = { Text("Code") },
                colors = TextFieldDefaults.colors().copy(
                    focusedContainerColor = Color(0xFF262B37),
                    unfocusedContainerColor = Color(0xFF262B37)
                )
            )

            Spacer(modifier = Modifier.height(16.dp))

            val welcomeViewModel = koinInject<WelcomeViewModel>()

            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                val context = LocalContext.current
                // The launcher is remembered across recompositions, and its callback runs when the
                // scanner activity returns a result.
                val scanLauncher = rememberLauncherForActivityResult(
                    ScanContract()
                ) { result: ScanIntentResult ->
                    try {
                        Log.i(TAG, "scanned code: " + result.contents)
                        // A null result, as from a cancelled scan, returns early through the elvis
                        // operator, so login is never called and the typed code stays unchanged.
                        viewModel.currentCode.value = result.contents ?: return@rememberLauncherForActivityResult
                        // This is the same success path as the button's: pop the current top
                        // entry, then route by isAppNeedUpdate, then start remote config.
                        viewModel.login {
                            // The pop comes before the new destination is pushed, so the back
                            // stack does not keep the entry that was on top when login succeeded.
                            navController.popBackStack()
                            if (viewModel.isAppNeedUpdate())
                                navController.navigateToLoadingScreen()
                            else
                                navController.navigateToHome()
                            welcomeViewModel.initRemoteConfig()
                        }
                    } catch (e: Throwable) {
                        // a failed or cancelled scan is ignored
                    }
                }
                // Weight 1f gives the button all the row width left over after the 16dp spacer and
                // the 50dp QR icon.
                Box(Modifier.weight(1f)) {
                    // The button shows the loading state from the view model, and each tap calls
                    // login.
                    LoginButton(viewModel.isLoading.value) {
                        viewModel.login {
                            navController.popBackStack()
                            if (viewModel.isAppNeedUpdate())
                                navController.navigateToLoadingScreen()
                            else
                                navController.navigateToHome()
                            welcomeViewModel.initRemoteConfig()
                        }
                    }
                }
                Spacer(modifier = Modifier.width(16.dp))
                Icon(
                    painter = painterResource(id = R.drawable.ic_qr_code),
                    contentDescription = null,
                    modifier = Modifier
                        .background(primary, RoundedCornerShape(10.dp))
                        .size(50.dp)
                        .padding(10.dp)
                        .clickable {
                            // The scanner is launched with default ScanOptions, and its result
                            // comes back through scanLauncher's callback above.
                            scanLauncher.launch(ScanOptions())
                        }
                )
            }
        }
    }
}

/**
 * Draws a full-width, 60dp-tall rounded button that calls onClick when tapped, whether or not
 * isLoading is true.
 */
@Composable
fun LoginButton(isLoading: Boolean, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .clickable(onClick = onClick)
            .background(primary, RoundedCornerShape(8.dp))
            .fillMaxWidth()
            .height(60.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // While loading, a white spinner in a 40dp box takes the place of the label and arrow, so
        // the button keeps its 60dp height.
        if (isLoading) {
            Box(modifier = Modifier.size(40.dp)) {
                CircularProgressIndicator(
                    color = Color.White
                )
            }
        } else {
            Text(stringResource(R.string.login))
            Spacer(modifier = Modifier.width(2.dp))
            Icon(
                imageVector = Icons.AutoMirrored.Filled.ArrowForward,
                contentDescription = null,
            )
        }
    }
}
