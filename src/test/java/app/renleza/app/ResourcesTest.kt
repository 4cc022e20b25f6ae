/*
 * Checks under Robolectric that the application is the class named in the manifest and that
 * string, colour and font resources resolve. stopKoin after each test undoes the Koin start the
 * application performs.
 */
package app.renleza.app

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin

@RunWith(AndroidJUnit4::class)
class ResourcesTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun givenIdsResolveAndTheManifestNamesTheApp() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        assertTrue(context is CinemaPrimeApp)
        // Pins the generated id of login_error to a fixed integer, so this line fails whenever the
        // resource ids are renumbered.
        assertEquals(2131820757, R.string.login_error)
        assertEquals("Cinema Prime", context.getString(R.string.app_name))
        // This is the same value as primary in Color.kt.
        assertEquals(0xFF00AAE1.toInt(), context.getColor(R.color.colorPrimary))
        assertTrue(context.resources.getFont(R.font.lato_regular) != null)
    }
}
