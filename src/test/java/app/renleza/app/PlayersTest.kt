/*
 * Plays movies, series episodes and live channels in the app's players, and checks what reaches
 * the test server and the Media3 player. home finds the NavHost's controller by reflection, so
 * tests can navigate straight to player and details routes. playerView walks the view tree to the
 * PlayerView, and play advances Robolectric's clock in quarter-second steps. Controls are tapped
 * by their index among the clickable nodes, per the companion's constants, which holds only while
 * the controls are shown. Casting selects the route named CastContext.DEVICE_NAME.
 */
package app.renleza.app

import android.graphics.Color
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.lifecycle.Lifecycle
import androidx.media3.common.C
import androidx.media3.common.Player
import androidx.media3.ui.CaptionStyleCompat
import androidx.media3.ui.PlayerView
import androidx.media3.ui.SubtitleView
import androidx.mediarouter.media.MediaRouter
import androidx.navigation.NavController
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.renleza.app.activity.CinemaPrimeActivity
import app.renleza.app.data.local.BackGroundColor
import app.renleza.app.data.local.Preferences
import app.renleza.app.data.local.TextColors
import app.renleza.app.data.local.TextSize
import app.renleza.app.domain.useCase.media.AccessEpisodesUseCase
import app.renleza.app.domain.useCase.media.AccessMoviesUseCase
import app.renleza.app.domain.useCase.settings.UserSettingsUseCase
import app.renleza.app.ui.navigation.navigateToLivePlayer
import app.renleza.app.ui.navigation.navigateToMovieDetailsScreen
import app.renleza.app.ui.navigation.navigateToMoviePlayer
import app.renleza.app.ui.navigation.navigateToSeriesDetailsScreen
import app.renleza.app.ui.navigation.navigateToSeriesPlayer
import com.google.android.gms.cast.framework.CastContext
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowDialog
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.Locale

@RunWith(AndroidJUnit4::class)
class PlayersTest : AppTest() {

    /**
     * Separate from AppTest's private scenario, though launchHome sets both; later lookups reach
     * the activity through this one.
     */
    private lateinit var scenario: ActivityScenario<CinemaPrimeActivity>

    /** Home, behind the stored login; returns the NavHost's controller (the observer it adds to the activity's lifecycle). */
    private fun home(): NavController {
        var controller: NavController? = null
        scenario = launchHome()
        scenario.onActivity { activity ->
            val map = activity.lifecycle.javaClass.getDeclaredField("observerMap").apply { isAccessible = true }
            // Lifecycle's private observerMap holds every lifecycle observer; the one whose class
            // name starts with NavController's is the observer the controller registered.
            val observer = (map.get(activity.lifecycle) as Iterable<Map.Entry<*, *>>).map { it.key!! }
                .first { it.javaClass.name.startsWith(NavController::class.java.name) }
            // That observer's first field of a NavController type holds the controller itself.
            controller = observer.javaClass.declaredFields.first { NavController::class.java.isAssignableFrom(it.type) }
                .apply { isAccessible = true }.get(observer) as NavController
        }
        return controller!!
    }

    /** The screen's PlayerView, once it shows. */
    private fun playerView(): PlayerView {
        var found: PlayerView? = null
        fun search(view: View) {
            if (view is PlayerView) found = view
            if (view is ViewGroup) (0 until view.childCount).forEach { search(view.getChildAt(it)) }
        }
        // Each poll walks the activity's views on the main thread until a PlayerView appears.
        waitFor { scenario.onActivity { search(it.window.decorView) }.let { found != null } }
        return found!!
    }

    private fun player(): Player = playerView().player!!

    /**
     * The URI of the media item being played, which the asserts compare with server paths.
     */
    private fun streamUrl(): String = player().currentMediaItem!!.localConfiguration!!.uri.toString()

    /**
     * Lets the player run for the given time on Robolectric's clock, a quarter second at a time;
     * while it buffers, each step first gives its loads up to a second of real time.
     */
    private fun play(millis: Long, waitWhileBuffering: Boolean = true) {
        // play(4000) runs 16 steps and play(500) runs 2; any remainder under 250 ms is dropped.
        repeat((millis / 250).toInt()) {
            var waits = 0
            do {
                Thread.sleep(10)
                shadowOf(Looper.getMainLooper()).idle()
            } while (waitWhileBuffering && player().playbackState == Player.STATE_BUFFERING && ++waits < 100)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
        }
        compose.waitForIdle()
    }

    /** Taps one of the player's clickable nodes: the video, then the controls (subtitles, cast, previous, ...). */
    private fun tap(control: Int) = compose.onAllNodes(hasClickAction())[control].performClick()

    /** Shows the controls and opens the subtitle type dialog, then picks the entry of that text. */
    private fun choose(type: Int, entry: String) {
        // The first tap on the video shows the controls, so the next index addresses a control.
        tap(VIDEO)
        tap(SUBTITLES)
        compose.onNodeWithText(text(type)).performClick()
        compose.onNodeWithText(entry).performClick()
        // Half a second lets the track change take effect before the caller checks it.
        play(500)
    }

    @Test
    fun moviePlaysTheStoredHostStreamFromSavedProgressSavesItAndItsControlsPlayPauseAndSeek() {
        val nav = home()
        // A stored progress of 30 s makes the player ask whether to continue.
        runBlocking { koin<AccessMoviesUseCase>().updateMovieProgress(101, 30_000) }
        compose.runOnUiThread { nav.navigateToMoviePlayer(101) }
        waitForText(R.string.do_you_want_to_continue)
        compose.onNodeWithText(text(R.string.confirm)).performClick()
        waitFor { server.streams.isNotEmpty() }
        assertEquals("${server.host}/movie/user/pass/101.mkv", streamUrl())
        play(4000)
        // 30 s resumed plus 4 s of play is 34 s, and the check allows one second of slack.
        assertTrue(player().isPlaying && player().currentPosition >= 33_000)
        // Progress is written back beyond the 30 s it started from, along with the duration the
        // player read.
        waitFor { runBlocking { koin<AccessMoviesUseCase>().getMovie(101) }.durationAndProgress.progress > 30_000 }
        assertEquals(120_000L, runBlocking { koin<AccessMoviesUseCase>().getMovie(101) }.durationAndProgress.duration)

        tap(VIDEO)
        tap(PLAY_PAUSE)
        play(500)
        assertFalse(player().playWhenReady)
        val position = player().currentPosition
        tap(FORWARD)
        assertEquals(position + 15_000, player().currentPosition)
        tap(REWIND)
        // Forward jumps 15 s, and rewind then steps 5 s back, which leaves the position 10 s
        // ahead.
        assertEquals(position + 10_000, player().currentPosition)
        // The seek bar is the last node with a SetProgress action; setting 90,000 moves the player
        // to exactly 90 s.
        compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsActions.SetProgress)).onLast().performSemanticsAction(SemanticsActions.SetProgress) { it(90_000f) }
        assertEquals(90_000L, player().currentPosition)
        tap(PLAY_PAUSE)
        play(500)
        assertTrue(player().isPlaying)
    }

    @Test
    fun movieTracksAndSubtitlesAreChosenFromTheDialogsInTheStoredStyle() {
        val nav = home()
        koin<UserSettingsUseCase>().run {
            setTextColor(TextColors.Black)
            setBgColor(BackGroundColor.White)
            setTextSize(TextSize.Large)
        }
        // The movie's details store its subtitles, as before a user plays it.
        compose.runOnUiThread { nav.navigateToMovieDetailsScreen(101, "The Last Harbour") }
        // The wait ends once the details screen has saved subtitles for movie 101.
        waitFor { runBlocking { koin<AccessMoviesUseCase>().getMovie(101) }.subtitles.isNotEmpty() }
        compose.runOnUiThread { nav.navigateToMoviePlayer(101) }
        waitFor { server.streams.isNotEmpty() }
        play(500)
        val subtitleView = playerView().subtitleView!!
        fun field(name: String) = SubtitleView::class.java.getDeclaredField(name).apply { isAccessible = true }.get(subtitleView)
        val style = field("style") as CaptionStyleCompat
        // Reads SubtitleView's private style and defaultTextSize fields; TextSize.Large shows as a
        // default text size of 60f.
        assertEquals(listOf(Color.BLACK, Color.WHITE, 60f), listOf(style.foregroundColor, style.backgroundColor, field("defaultTextSize")))

        // True when any selected track group in the player's current tracks is a text track.
        fun textSelected() = player().currentTracks.groups.any { it.type == C.TRACK_TYPE_TEXT && it.isSelected }
        assertFalse(textSelected())
        // The internal subtitle is listed by its language's display name in the default locale.
        choose(R.string.internal_subtitle, Locale.forLanguageTag("en").displayLanguage)
        assertTrue(textSelected())

        choose(R.string.external_subtitle, "Português")
        // The external subtitle becomes the media item's only subtitle configuration, served by
        // the test server.
        assertEquals("${server.host}/subtitles/movie_101_pt.srt",
            player().currentMediaItem!!.localConfiguration!!.subtitleConfigurations.single().uri.toString())
        // The video stream keeps its URL when the subtitle is attached.
        assertEquals("${server.host}/movie/user/pass/101.mkv", streamUrl())
        waitFor { server.requests.any { it.path == "/subtitles/movie_101_pt.srt" } }

        tap(VIDEO)
        tap(SUBTITLES)
        compose.onNodeWithText(text(R.string.none)).performClick()
        play(500)
        assertFalse(textSelected())

        // Audio tracks are listed by their locale's display name.
        choose(R.string.audio, Locale.forLanguageTag("pt").displayName)
        val override = player().trackSelectionParameters.overrides.values.single()
        // The single override selects the track whose format language is pt.
        assertEquals("pt", override.mediaTrackGroup.getFormat(override.trackIndices.single()).language)
    }

    @Test
    fun seriesPlayerContinuesGoesToNextAndPreviousAndAutoPlaysTheNextEpisode() {
        val nav = home()
        // Autoplay must be on for the next episode to follow at the end.
        koin<UserSettingsUseCase>().setAutoPlay(true)
        // The series' details store its episodes, as before a user picks one.
        compose.runOnUiThread { nav.navigateToSeriesDetailsScreen(201, "Harbour Police") }
        val episodes = koin<AccessEpisodesUseCase>()
        // Looking up 20113 fails until the details screen has stored the episodes, hence
        // runCatching.
        waitFor { runCatching { runBlocking { episodes.getEpisodeById(20113) } }.isSuccess }
        runBlocking { episodes.updateEpisodeProgress(20112, 40_000) }
        compose.runOnUiThread { nav.navigateToSeriesPlayer(20112) }
        waitForText(R.string.do_you_want_to_continue)
        compose.onNodeWithText(text(R.string.confirm)).performClick()
        waitFor { server.streams.isNotEmpty() }
        assertTrue(streamUrl().endsWith("/series/user/pass/20112.mkv") && player().currentPosition >= 40_000)

        tap(VIDEO)
        // Previous from 20112 loads 20111, whose title Low Tide shows.
        tap(PREVIOUS)
        waitFor { streamUrl().endsWith("/20111.mkv") }
        compose.onNodeWithText("Low Tide").assertExists()

        tap(NEXT)
        waitForText(R.string.do_you_want_to_continue)
        // Next returns to 20112, which still has 40 s saved; cancelling the prompt starts it from
        // the beginning, so the position stays under 40 s.
        compose.onNodeWithText(text(R.string.cancel)).performClick()
        waitFor { streamUrl().endsWith("/20112.mkv") }
        play(500)
        assertTrue(player().currentPosition < 40_000)

        // Seeks near the end; two seconds of play end the episode, and autoplay loads 20113.
        compose.runOnUiThread { player().seekTo(119_000) }
        play(2000)
        waitFor { streamUrl().endsWith("/20113.mkv") }
        waitFor { server.streams.any { it.path.endsWith("/20113.mkv") } }
    }

    @Test
    fun livePlayerReportsAStreamErrorAndRetries() {
        val nav = home()
        // ExoPlayer retries a load six times itself before the player reports the error.
        server.failNext("/live/", 7)
        compose.runOnUiThread { nav.navigateToLivePlayer(301) }
        waitFor { server.streams.isNotEmpty() }
        // Polls up to 20 s of clock until the player's error lands in Preferences, without waiting
        // on buffering.
        repeat(20) { if (Preferences(app).getErrorList().isEmpty()) play(1000, waitWhileBuffering = false) }
        val url = "${server.host}/live/user/pass/301.ts"
        assertEquals(url, Preferences(app).getErrorList().single().streamUrl)
        assertEquals(7, server.streams.size)
        play(10_000, waitWhileBuffering = false)
        waitFor { player().isPlaying }
        // The app opens the stream once more, and this eighth request succeeds.
        assertEquals(8, server.streams.size)

        // Moving to CREATED stops the activity, after which the recorded error must reach the
        // server's error log.
        scenario.moveToState(Lifecycle.State.CREATED)
        waitFor { server.errorLogs.any { url in it.toString() } }
    }

    @Test
    fun castingLoadsThePlayersMediaOnTheDeviceShowsTheCastingScreenAndDisconnects() {
        val nav = home()
        compose.runOnUiThread { nav.navigateToMoviePlayer(101) }
        play(1000)
        // The user picks the Cast device in the cast button's dialog.
        tap(VIDEO)
        tap(CAST)
        // A second of clock lets the route chooser dialog build its list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val routes = ShadowDialog.getLatestDialog().findViewById<ListView>(androidx.mediarouter.R.id.mr_chooser_list)!!
        val device = (0 until routes.count).first { (routes.getItemAtPosition(it) as MediaRouter.RouteInfo).name == CastContext.DEVICE_NAME }
        // performItemClick needs the row's view, and a ListView holds views only for visible rows,
        // hence subtracting firstVisiblePosition.
        routes.performItemClick(routes.getChildAt(device - routes.firstVisiblePosition), device, routes.getItemIdAtPosition(device))
        // The casting screen: the media's name above the button that ends the session.
        waitForText(R.string.cancel)
        compose.onNodeWithText("The Last Harbour").assertExists()
        val session = CastContext.getSharedInstance(app).sessionManager.currentCastSession!!
        // The cast session plays the same stream URL as the local player, as its contentId.
        assertEquals("${server.host}/movie/user/pass/101.mkv", session.remoteMediaClient!!.mediaInfo!!.contentId)

        compose.onNodeWithText(text(R.string.cancel)).performClick()
        // Cancel ends casting: the casting screen goes and no session remains.
        waitFor { compose.onAllNodesWithTextCount(text(R.string.cancel)) == 0 }
        assertEquals(null, CastContext.getSharedInstance(app).sessionManager.currentCastSession)
    }

    @Test
    fun playersOfMissingMediaShowTheErrorScreenAlsoWhenACastSessionConnects() {
        val nav = home()
        // Selecting the Cast route while the error screen shows must leave Retry on screen.
        fun connectWhileItShows() {
            waitFor { compose.onAllNodesWithTextCount("Retry") > 0 }
            compose.runOnUiThread { MediaRouter.getInstance(app).routes.first { it.name == CastContext.DEVICE_NAME }.select() }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            compose.waitForIdle()
            waitFor { compose.onAllNodesWithTextCount("Retry") > 0 }
        }
        // Id 99,999 matches no episode, so the player shows its error screen.
        compose.runOnUiThread { nav.navigateToSeriesPlayer(99_999) }
        connectWhileItShows()
        // Leaving the player ends the session.
        compose.runOnUiThread { nav.popBackStack() }
        compose.runOnUiThread { nav.navigateToMoviePlayer(99_999) }
        connectWhileItShows()
    }

    /**
     * Indices into the player screen's clickable nodes in composition order, with the controls
     * shown; VIDEO is the surface whose tap shows them.
     */
    private companion object {
        const val VIDEO = 0
        const val SUBTITLES = 1
        const val CAST = 2
        const val PREVIOUS = 3
        const val REWIND = 4
        const val PLAY_PAUSE = 5
        const val FORWARD = 6
        const val NEXT = 7
    }
}
