package app.renleza.app

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.core.view.children
import androidx.startup.AppInitializer
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.WorkManagerInitializer
import app.renleza.app.activity.CinemaPrimeActivity
import app.renleza.server.BackendServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * Starts the app as its host would, outside the test run:
 *   mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 * The stand-in server serves, the remote config stand-in points at it, the launcher intent starts
 * CinemaPrimeActivity through CinemaPrimeApp, and after a few seconds the screen is drawn to
 * target/screenshots/start.png and the text on it printed.
 */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp {

    @Test
    fun start() {
        val server = BackendServer()
        println("Stand-in server: " + server.start())
        server.writeRemoteConfig()
        val app: Application = ApplicationProvider.getApplicationContext()
        // What the manifest's start-up provider does on a device; Robolectric runs no providers.
        AppInitializer.getInstance(app).initializeComponent(WorkManagerInitializer::class.java)
        val scenario = ActivityScenario.launch<CinemaPrimeActivity>(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        repeat(60) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(100)
        }
        scenario.onActivity { activity ->
            val view = activity.window.decorView
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            val out = File("target/screenshots/start.png").apply { parentFile!!.mkdirs() }
            out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Screenshot: " + out.absolutePath)
            println("Text on screen:")
            composeRoots(view).flatMap { it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = false) }
                .flatMap { it.config.getOrElse(SemanticsProperties.Text) { emptyList() } }
                .forEach { println("  " + it.text) }
        }
        scenario.close()
        server.stop()
    }

    private fun composeRoots(view: View): List<ViewRootForTest> =
        if (view is ViewRootForTest) listOf(view)
        else (view as? ViewGroup)?.children?.flatMap { composeRoots(it) }?.toList().orEmpty()
}
