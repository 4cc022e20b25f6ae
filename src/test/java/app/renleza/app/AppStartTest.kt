/*
 * Robolectric tests of the app start: first-run language choice, login refusals for typed and
 * scanned codes, splash to loading, the exit dialog, and the shutdown and renew screens driven by
 * remote config. Each test sets up state (a stored login, update flags, or remote config on the
 * test server), launches the activity, and then polls with waitFor until the expected text, toast
 * or recorded server request appears.
 */
package app.renleza.app

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.renleza.app.activity.CinemaPrimeActivity
import app.renleza.app.data.local.Preferences
import app.renleza.app.domain.entities.userSettings.UpdateData
import app.renleza.app.domain.useCase.LoginUseCase
import app.renleza.app.domain.useCase.settings.UserSettingsUseCase
import com.google.gson.JsonArray
import com.google.zxing.client.android.Intents
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(AndroidJUnit4::class)
class AppStartTest : AppTest() {

    @Test
    fun newInstallChoosesLanguageThenLogsIn() {
        launch()
        waitForText(R.string.in_which_language_do_you_want_to_continue)
        // With no stored login, confirming a language should lead to the login screen.
        compose.onNodeWithText(text(R.string.english)).performClick()
        compose.onNodeWithText(text(R.string.con)).performClick()
        waitForText(R.string.login)
    }

    @Test
    fun storedLoginLoadsTheCatalogueThenShowsHome() {
        launchHome()
    }

    @Test
    fun anEmptyCodeAndATypedOneAreRefusedWithTheLoginError() {
        launchLogin()
        compose.onNodeWithText(text(R.string.login)).performClick()
        // The empty code is still sent; the wait needs the get-data request with an empty code,
        // not just the toast.
        waitForLoginError(code = "", toasts = 1)
        compose.onNode(hasSetTextAction()).performTextInput("ABCD-1234")
        compose.onNodeWithText(text(R.string.login)).performClick()
        // The toast count runs across the whole test, so the second refusal must bring it to two.
        waitForLoginError(code = "ABCD-1234", toasts = 2)
    }

    @Test
    fun aScannedCodeIsRefusedWithTheLoginError() {
        val scenario = launchLogin()
        // The QR icon: the one clickable that is neither the code field nor the login button.
        compose.onNode(hasClickAction() and !hasSetTextAction() and !hasText(text(R.string.login))).performClick()
        scenario.onActivity {
            // Robolectric records the scanner launch instead of starting it, and returning its
            // intent with a scan result acts as the camera read.
            val scan = shadowOf(it).nextStartedActivityForResult.intent
            shadowOf(it).receiveResult(scan, Activity.RESULT_OK, Intent().putExtra(Intents.Scan.RESULT, "QR-5678"))
        }
        waitForLoginError(code = "QR-5678", toasts = 1)
    }

    @Test
    fun updateNeededSendsSplashToLoading() {
        // With a stored login, splash moves on and the update flags decide whether it goes to
        // loading.
        storeLogin()
        // Movies and the last updates marked for refresh, the rest up to date.
        koin<UserSettingsUseCase>().setUpdateData(UpdateData(true, false, true, true, false))
        launch()
        waitForText(R.string.exciting_surprises_await)
        // Loading is given up to 30 seconds, and the live streams must not have been fetched
        // because their flag is false.
        waitForText(R.string.live, 30_000)
        assertFalse(server.requests.any { it.path == "/api/mobile/get-live-streams" })
    }

    @Test
    fun backOnATopScreenAsksToExit() {
        lateinit var activity: CinemaPrimeActivity
        launch().onActivity { activity = it }
        waitForText(R.string.in_which_language_do_you_want_to_continue)
        // Back on the first screen opens the exit dialog instead of finishing at once, and
        // confirming it must finish the activity.
        activity.onBackPressedDispatcher.onBackPressed()
        waitForText(R.string.are_you_sure_you_want_to_exit)
        compose.onNodeWithText(text(R.string.confirm)).performClick()
        waitFor { activity.isFinishing }
    }

    @Test
    fun shutdownImageReplacesTheScreenForTheStoredHostKey() {
        server.writeRemoteConfig(server.remoteConfig().apply {
            // Turning on the nested shutdown flag in the served config is the only setup the
            // shutdown case needs.
            getAsJsonObject("ShutdownSettings").getAsJsonObject("ShutdownSettings").addProperty("enabled", true)
        })
        storeLogin()
        launch()
        // The activity checks five seconds after it starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        // The screen counts as shown once its text appears exactly once and the shutdown image has
        // been requested.
        waitFor { compose.onAllNodesWithTextCount("Entrar por ativo") == 1 && server.requests.any { it.path == "/images/shutdown.png" } }
    }

    @Test
    fun renewScreenShowsForTheListedHostKeyAndGoesBackToLogin() {
        server.writeRemoteConfig(server.remoteConfig().apply {
            // Turning the renew list on and listing "local" puts this run's host key on it.
            getAsJsonObject("renewlist").apply { addProperty("status", true); add("test-list", JsonArray().apply { add("local") }) }
        })
        storeLogin()
        launch()
        waitForText(R.string.login_via_code_card)
        // The QR image above the button loads while the test taps, and a tap whose button moves
        // under it is dropped: the button's click action is run instead.
        compose.onNodeWithText(text(R.string.login_via_code_card)).performSemanticsAction(SemanticsActions.OnClick)
        waitFor {
            // Done once the renew card is gone and the version text of the login screen shows.
            compose.onAllNodesWithTextCount(text(R.string.login_via_code_card)) == 0 &&
                compose.onAllNodesWithTextCount(text(R.string.version)) > 0
        }
        // The login ends with the stored code, so a splash now would not send to home.
        assertFalse(koin<LoginUseCase>()())
    }

    /** Past the language choice with no stored login: splash sends to login. */
    private fun launchLogin() = Preferences(app).setFirstTime().let { launch() }.also { waitForText(R.string.login) }

    /**
     * Checks the toast count, the text of the latest toast, and that the server got a get-data
     * request with exactly this code.
     */
    private fun waitForLoginError(code: String, toasts: Int) = waitFor {
        ShadowToast.shownToastCount() == toasts && ShadowToast.getTextOfLatestToast() == text(R.string.login_error) &&
            server.requests.any { it.path == "/api/active-codes/actions/get-data" && it.query["code"] == code }
    }
}
