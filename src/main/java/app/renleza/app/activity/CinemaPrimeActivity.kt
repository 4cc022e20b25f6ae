/*
 * Hosts the app's single Compose tree and picks one of three top-level views: an error image with
 * a login button, a renewal screen with a QR image, or the navigation host. Construction starts a
 * remote config fetch and schedules a delayed check that may set errorImage, which the composition
 * observes. When no error image is set, the welcome view model's dialog flag chooses the renewal
 * view. Lifecycle callbacks apply the stored language before creation, hide the navigation bar on
 * each resume and queue an upload request on each stop.
 */
package app.renleza.app.activity

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.coroutineScope
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import app.renleza.app.R
import app.renleza.app.common.ContextUtils
import app.renleza.app.domain.useCase.ErrorsUseCase
import app.renleza.app.domain.useCase.settings.UserSettingsUseCase
import app.renleza.app.receivers.RemoteConfigService
import app.renleza.app.services.UploadWorker
import app.renleza.app.ui.navigation.CinemaPrimeNavHost
import app.renleza.app.ui.navigation.navigateToLogin
import app.renleza.app.ui.settings.dialogs.CinemaPrimeButton
import app.renleza.app.ui.theme.CinemaPrimeTheme
import app.renleza.app.ui.theme.primary
import coil.compose.AsyncImage
import com.google.firebase.Firebase
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.messaging
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext

class CinemaPrimeActivity : ComponentActivity(), KoinComponent {

    /**
     * These are resolved from the global Koin container while the activity is being constructed,
     * so Koin must already be started. attachBaseContext also depends on userSettingsUseCase, and
     * it runs before onCreate.
     */
    private val userSettingsUseCase: UserSettingsUseCase = GlobalContext.get().get()
    private val errorUseCase: ErrorsUseCase = GlobalContext.get().get()
    private val remoteConfigSettings = RemoteConfigService(userSettingsUseCase, errorUseCase)
    /**
     * This is Compose state, so a value written by the coroutine in checkOnBlockedIps recomposes
     * the Surface. A non-null value takes precedence over both the renewal view and the navigation
     * host.
     */
    val errorImage: MutableState<String?> = mutableStateOf(null)

    /**
     * This runs at construction, before attachBaseContext and onCreate, so the fetch and the
     * delayed check begin before any UI exists.
     */
    init {
        remoteConfigSettings.fetchAndActivate()
        checkOnBlockedIps()
    }

    fun checkOnBlockedIps() {
        // The coroutine belongs to the activity's lifecycle scope and is cancelled with it. The
        // check runs once, five seconds after construction.
        lifecycle.coroutineScope.launch {
            delay(5000)
            try {
                // A null result leaves the normal views in place. A thrown error leaves errorImage
                // unchanged.
                errorImage.value = userSettingsUseCase.getErrorImageIfItShallBeShown()
            } catch (ex: Throwable) {
                // on failure the error image simply stays unset
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Firebase is initialized before messaging auto-init is enabled, and both happen before
        // content is set.
        FirebaseApp.initializeApp(applicationContext)
        Firebase.messaging.isAutoInitEnabled = true
        // The screen stays on for as long as this window is visible.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        setContent {
            val navController = rememberNavController()
            // remember keeps the same flow across recompositions, and the navigation host receives
            // it as needUpdate.
            val updateDataFlow =
                remember { userSettingsUseCase.getUpdateDataFlow() }

            // rememberSaveable keeps the exit dialog open across configuration changes.
            val openDialog = rememberSaveable { mutableStateOf(false) }
            // Back presses never pop navigation here. Each one opens the exit dialog, and
            // confirming the dialog finishes the activity.
            BackHandler {
                openDialog.value = true
            }
            if (openDialog.value) {
                ExitDialog(onExitClick = { finish() },
                    onDismiss = { openDialog.value = false })
            }
            CinemaPrimeTheme(true, false) {
                // inject is lazy, and remember keeps the same delegate across recompositions, so
                // the view model is resolved only once.
                val welcomeViewModel: WelcomeViewModel by remember { inject<WelcomeViewModel>() }
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = MaterialTheme.colorScheme.background
                ) {
                    // Checks run in order: error image first, then the renewal flag, then normal
                    // navigation.
                    if (errorImage.value != null) {
                        Column(
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start,
                        ) {
                            AsyncImage(
                                model = errorImage.value, contentDescription = null
                            )
                            // This pops the current destination, opens login and then clears
                            // errorImage, so the next recomposition falls through to the other
                            // branches.
                            CinemaPrimeButton(
                                color = primary,
                                text = "Entrar por ativo",
                                onClick = {
                                    navController.popBackStack()
                                    navController.navigateToLogin()
                                    errorImage.value = null
                                },
                                width = 200
                            )
                        }
                    } else if (welcomeViewModel.shallShowDialogState.value) {
                        // This branch is reached only while errorImage is null and the view
                        // model's dialog flag is true.
                        RenewScreen(welcomeViewModel, navController)
                    } else {
                        CinemaPrimeNavHost(
                            needUpdate = updateDataFlow,
                            navController = navController,
                        )
                    }
                }
            }
        }
    }

    @Composable
    fun RenewScreen(
        welcomeViewModel: WelcomeViewModel, controller: NavHostController
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // If the QR image fails to load, the default drawable is shown instead.
            AsyncImage(
                model = welcomeViewModel.renewResponse.qrCode.image,
                contentDescription = null,
                error = painterResource(R.drawable.resource_default)
            )
            Spacer(Modifier.height(20.dp))
            // Navigation to login happens before the view model's data is cleared.
            CinemaPrimeButton(
                color = primary,
                text = stringResource(id = R.string.login_via_code_card),
                onClick = {
                    controller.popBackStack()
                    controller.navigateToLogin()
                    welcomeViewModel.clearData()
                },
                width = 200
            )
        }
    }

    override fun attachBaseContext(newBase: Context) {
        // This runs before onCreate. The language read from user settings is applied to the base
        // context, so resources load in that locale.
        val lang = userSettingsUseCase.getCurrentLanguage()
        super.attachBaseContext(
            ContextUtils.updateLocale(
                newBase,
                lang
            )
        )
    }

    override fun onResume() {
        super.onResume()
        // The navigation bar is hidden again every time the activity returns to the foreground.
        startFullScreen()
    }

    /**
     * Assigning a single flag replaces the whole systemUiVisibility value and clears any other
     * flags set there.
     */
    fun hideStatusBar() {
        val decorView = window.decorView
        val uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN
        decorView.systemUiVisibility = uiOptions
    }

    /**
     * Setting the visible flag alone clears every other flag set through systemUiVisibility.
     */
    fun showStatusBar() {
        val decorView = window.decorView
        val uiOptions = View.SYSTEM_UI_FLAG_VISIBLE
        decorView.systemUiVisibility = uiOptions
    }

    /**
     * Only the navigation bars are hidden. A swipe brings them back temporarily, after which they
     * hide again.
     */
    fun startFullScreen() {
        val rootLayout = window.decorView
        val mWindowInsetsController = WindowCompat.getInsetsController(window, rootLayout)
        mWindowInsetsController.systemBarsBehavior =
            WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        mWindowInsetsController.hide(WindowInsetsCompat.Type.navigationBars())
    }

    /**
     * This clears the no-limits layout flag and shows the navigation bars again, using the same
     * swipe behavior as startFullScreen.
     */
    fun stopFullScreen() {
        window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        val rootLayout = window.decorView
        val mWindowInsetsController = WindowCompat.getInsetsController(window, rootLayout)
        mWindowInsetsController.systemBarsBehavior =
            WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        mWindowInsetsController.show(WindowInsetsCompat.Type.navigationBars())
    }

    override fun onStop() {
        super.onStop()
        // An upload request is queued on every stop, including when the app only moves to the
        // background.
        UploadWorker.sendRequest(applicationContext)
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
