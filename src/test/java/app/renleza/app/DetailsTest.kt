/*
 * Walks the movie and series detail screens, their play and favourite controls, and the trailer
 * player, starting from home behind the stored login. Controls are found by text plus click
 * action. tap and inGrid first scroll the screen's single lazy grid, which composes only items
 * near the viewport, and open then scrolls to and clicks the node. Loaded details are recognised
 * by their genre or cast text. The trailer test drives the YouTube player library's web view
 * through Robolectric shadows and its JavaScript bridge.
 */
package app.renleza.app

import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.renleza.app.domain.useCase.media.AccessMoviesUseCase
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerBridge
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.WebViewYouTubePlayer
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork

@RunWith(AndroidJUnit4::class)
class DetailsTest : AppTest() {

    private fun open(name: String) {
        // Waits for the node to exist first, because onNode fails unless exactly one node matches.
        waitFor { compose.onAllNodes(hasText(name) and hasClickAction()).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(hasText(name) and hasClickAction()).performScrollTo().performClick()
    }

    /** Scrolls the details grid until the control is composed, then taps it. */
    private fun tap(name: String) {
        // onNode needs exactly one node with a scroll-to-index action on screen, which is the
        // details grid.
        compose.onNode(hasScrollToIndexAction()).performScrollToNode(hasText(name) and hasClickAction())
        open(name)
    }

    /** Whether the details grid holds the text, scrolled to it if so. */
    private fun inGrid(text: String) =
        runCatching { compose.onNode(hasScrollToIndexAction()).performScrollToNode(hasText(text)) }.isSuccess

    /**
     * Exact match in the unmerged tree, so a text inside a larger merged node still counts.
     */
    private fun shows(text: String) =
        compose.onAllNodesWithText(text, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()

    private fun waitForShown(text: String) = waitFor { shows(text) }

    /** Home's last-updated movie row opens Storm Front (104); its related tab opens The Last Harbour (101). */
    private fun openTheLastHarbour() = launchHome().also {
        open("Storm Front")
        waitForShown("Action, Adventure")
        tap(text(R.string.related))
        waitForShown("Night Train")
        tap("The Last Harbour")
        // The cast line confirms that the related movie's details replaced Storm Front's.
        waitForShown("Ana Lima, João Reis, Marta Sousa")
    }

    /**
     * Reads the first emission of the favourite ids straight from the use case.
     */
    private fun movieFavourites() = runBlocking { koin<AccessMoviesUseCase>().getFavoriteMoviesId().first() }

    @Test
    fun movieDetailsShowTheMovieStoryCastAndRelatedMovies() {
        openTheLastHarbour()
        // Title, year, genres, runtime and rating must each show; the value doubles as the failure
        // message.
        for (value in listOf("The Last Harbour", "2021", "Action, Thriller", "1h42m", "7.4"))
            assertTrue(value, shows(value))
        // The story shows its first 20 words until "show more".
        assertTrue(!shows("docks. "))
        tap(text(R.string.show_more))
        waitForShown("docks. ")
        tap(text(R.string.show_less))
        waitFor { !shows("docks. ") }
    }

    @Test
    fun playOpensTheMoviePlayer() {
        launchHome()
        open("Storm Front")
        waitForShown("Action, Adventure")
        // The play button over the poster is the screen's first control.
        compose.onAllNodes(hasClickAction()).onFirst().performClick()
        // A request for 104.mkv proves that the player opened and loaded the stream.
        waitFor(20_000) { server.streams.any { it.path.endsWith("/104.mkv") } }
    }

    @Test
    fun heartTogglesTheFavourite() {
        launchHome()
        open("Storm Front")
        waitForShown("Action, Adventure")
        // The heart is the last node with the Button role on this screen.
        val heart = compose.onAllNodes(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button)).onLast()
        heart.performClick()
        // Each click is stored, so the favourite ids toggle in the database.
        waitFor { 104 in movieFavourites() }
        heart.performClick()
        waitFor { 104 !in movieFavourites() }
    }

    @Test
    fun failedDetailsShowTheErrorStateAndRetryLoadsAgain() {
        launchHome()
        // Only the next single-movie request fails, so the retry gets the details.
        server.failNext("/api/mobile/get-movies-streams/single")
        open("Storm Front")
        waitForShown("Retry")
        compose.onNode(hasText("Retry") and hasClickAction()).performClick()
        waitForShown("Action, Adventure")
    }

    @Test
    fun seriesDetailsShowSeasonsEpisodesAndRelatedSeriesAndPlayAnEpisode() {
        launchHome()
        open(text(R.string.series))
        open("Harbour Police")
        // Season tabs read as the localised season word followed by the number.
        val season = text(R.string.season)
        waitFor { inGrid("Low Tide") }
        // Season 1's episodes show and season 2's do not.
        assertTrue(inGrid("Fog Bank") && inGrid("Dry Dock") && !inGrid("Spring Tide"))
        tap("$season 1")
        open("$season 2")
        waitFor { inGrid("Spring Tide") }
        assertTrue(inGrid("Undertow") && !inGrid("Low Tide"))
        tap(text(R.string.related))
        waitFor { inGrid("Red Coast") }
        tap(text(R.string.episodes))
        // Episode 1 of season 2 plays, requesting stream 20121.
        tap("1")
        waitFor(20_000) { server.streams.any { it.path.endsWith("/20121.mkv") } }
    }

    @Test
    fun trailerIsCuedInTheYouTubePlayer() {
        val scenario = openTheLastHarbour()
        var webView: WebViewYouTubePlayer? = null
        fun search(view: View) {
            if (view is WebViewYouTubePlayer) webView = view
            // A depth-first walk of the view tree that keeps the last WebViewYouTubePlayer it
            // meets.
            if (view is ViewGroup) (0 until view.childCount).forEach { search(view.getChildAt(it)) }
        }
        scenario.onActivity { search(it.window.decorView) }
        // The player view loads its page once the device reports a network.
        val connectivity = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        connectivity.networkCallbacks.forEach { it.onAvailable(ShadowNetwork.newInstance(1)) }
        shadowOf(Looper.getMainLooper()).idle()
        // What the player page's script reports through the bridge once YouTube has loaded; each
        // call the app makes on the player becomes a "javascript:" URL loaded into the web view.
        val bridge = shadowOf(webView!!).getJavascriptInterface("YouTubePlayerBridge") as YouTubePlayerBridge
        bridge.sendYouTubeIFrameAPIReady()
        bridge.sendReady()
        val looper = shadowOf(Looper.getMainLooper())
        val loaded = mutableListOf<String?>()
        // Runs the queued tasks one at a time and records the web view's last loaded URL after
        // each, since a later load replaces it.
        while (!looper.isIdle) {
            looper.runOneTask()
            loaded += shadowOf(webView!!).lastLoadedUrl
        }
        // The cue must be a loadVideo call whose first argument is the trailer's id.
        assertTrue(loaded.toString(), loaded.any { it.orEmpty().startsWith("javascript:loadVideo('M7lc1UVf-VE'") })
        // Leaving the details releases the player and its web view.
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        waitFor { shadowOf(webView!!).wasDestroyCalled() }
    }
}
