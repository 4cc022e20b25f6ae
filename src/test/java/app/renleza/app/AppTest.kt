package app.renleza.app

import android.app.Application
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.renleza.app.activity.CinemaPrimeActivity
import app.renleza.app.data.local.Preferences
import app.renleza.app.domain.entities.userSettings.MediaPLayerLinkData
import app.renleza.app.domain.useCase.settings.UserSettingsUseCase
import app.renleza.server.BackendServer
import androidx.work.testing.WorkManagerTestInitHelper
import org.junit.After
import android.os.Looper
import org.robolectric.Shadows.shadowOf
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.printToLog
import org.junit.Before
import org.junit.Rule
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin

/**
 * Runs the app as its host would: CinemaPrimeApp (from the manifest) starts Koin, the activity is
 * launched through the launcher intent, and the app talks to the stand-in back end, to which the
 * remote config stand-in points it.
 */
abstract class AppTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    val app: Application get() = ApplicationProvider.getApplicationContext()
    lateinit var server: BackendServer
    private var scenario: ActivityScenario<CinemaPrimeActivity>? = null

    @Before
    fun startServer() {
        server = BackendServer()
        server.start()
        server.writeRemoteConfig()
        Preferences(app).setBaseUrl(server.host + "/")
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
    }

    @After
    fun stopAll() {
        scenario?.close()
        stopKoin()
        server.stop()
    }

    inline fun <reified T : Any> koin(): T = GlobalContext.get().get()

    /**
     * Stores what a successful activation would have stored: the licence check itself is never
     * passed (the stand-in server refuses every code).
     */
    fun storeLogin(hostKey: String = "local") {
        val preferences = Preferences(app)
        preferences.setFirstTime()
        preferences.mediaPLayerLinkData = MediaPLayerLinkData(
            host = server.host.substringBeforeLast(":"),
            domainName = server.host,
            port = server.host.substringAfterLast(":"),
            userName = "user",
            password = "pass",
            hostKey = hostKey
        )
        preferences.activeCodes = "TEST-CODE"
        preferences.expiryDate = "1893456000"
    }

    fun launch(): ActivityScenario<CinemaPrimeActivity> =
        ActivityScenario.launch(CinemaPrimeActivity::class.java).also { scenario = it }

    /** Behind the stored login: splash sends a new install to loading, which lands on home. */
    fun launchHome(): ActivityScenario<CinemaPrimeActivity> {
        storeLogin()
        return launch().also {
            waitFor(30_000) { !koin<UserSettingsUseCase>().getUpdateDataFlow().value.isAppNeedUpdate() }
            waitForText(R.string.live)
        }
    }

    /** A string as the activity shows it, in the language the app has applied. */
    fun text(id: Int): String {
        var value = ""
        scenario!!.onActivity { value = it.getString(id) }
        return value
    }

    fun waitForText(id: Int, timeoutMillis: Long = 10_000) {
        val value = text(id)
        waitFor(timeoutMillis) { compose.onAllNodesWithTextCount(value) > 0 }
    }

    fun waitFor(timeoutMillis: Long = 10_000, condition: () -> Boolean) {
        try {
            compose.waitUntil(timeoutMillis) {
                // Lets what other threads posted to the main looper run.
                shadowOf(Looper.getMainLooper()).idle()
                condition()
            }
        } catch (e: Throwable) {
            compose.onRoot(useUnmergedTree = true).printToLog("AppTest")
            throw e
        }
    }
}

fun androidx.compose.ui.test.junit4.ComposeTestRule.onAllNodesWithTextCount(text: String): Int =
    onAllNodes(androidx.compose.ui.test.hasText(text, substring = true), useUnmergedTree = true)
        .fetchSemanticsNodes().size
