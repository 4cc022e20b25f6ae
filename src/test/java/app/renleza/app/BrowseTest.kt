/*
 * Drives the browsing screens through Compose semantics against the test server, behind the login
 * that storeLogin writes. The helpers layer on AppTest's waiting: see polls until every text
 * appears somewhere, click waits for a text and taps its first match, and back uses the activity
 * that home (or a test itself) must assign first. The 800dp height qualifier sets the height of
 * Robolectric's screen, which bounds what lazy rows and grids compose and so what the counts can
 * find.
 */
package app.renleza.app

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasParent
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.hasSetTextAction
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.renleza.app.data.local.Preferences
import app.renleza.app.domain.entities.media.series.Episode
import app.renleza.app.domain.entities.userSettings.UpdateData
import app.renleza.app.domain.useCase.media.AccessCategoriesUseCase
import app.renleza.app.domain.useCase.media.AccessEpisodesUseCase
import app.renleza.app.domain.useCase.media.AccessMoviesUseCase
import app.renleza.app.domain.useCase.settings.UserSettingsUseCase
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** Browsing behind the stored login: home, a type's categories, a category's grid, search, favourites, locks. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "h800dp")
class BrowseTest : AppTest() {

    /**
     * Substring match over the unmerged tree, so "Drama" also counts any longer text that contains
     * it.
     */
    private fun count(value: String) = compose.onAllNodesWithTextCount(value)
    private fun see(vararg values: String) = waitFor { values.all { count(it) > 0 } }
    /**
     * see comes first because onAllNodesWithText matches exact text in the merged tree, and
     * onFirst fails if nothing has composed yet.
     */
    private fun click(value: String) {
        see(value)
        compose.onAllNodesWithText(value).onFirst().performClick()
    }
    /**
     * Runs on the UI thread once Compose is idle; activity is lateinit, so this throws unless it
     * was assigned first.
     */
    private fun back() = compose.runOnIdle { activity.onBackPressedDispatcher.onBackPressed() }
    private lateinit var activity: androidx.activity.ComponentActivity

    private fun home() = launchHome().onActivity { activity = it }

    /** Lets a second of real time pass for work that shows nothing new. */
    private fun settle() = (System.currentTimeMillis() + 1_000).let { end -> waitFor { System.currentTimeMillis() > end } }

    private fun search(query: String) {
        // onNode needs exactly one node with a set-text action, so this works only on a screen
        // with a single text field.
        compose.onNode(hasSetTextAction()).performTextReplacement(query)
        // Advances the main looper's clock by 1.1 s, so work the field schedules within that delay
        // runs without real waiting.
        compose.runOnIdle { org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1_100)) }
    }

    @Test
    fun homeShowsLastUpdatesAndOpensTheTypes() {
        home()
        see("Storm Front", "Laugh Track", "Harbour Police S02E02", "Órbita S02E02", text(R.string.last))
        click("Harbour Police S02E02")
        // Opening the episode requests its stream with the stored login's user and pass in the
        // path.
        waitFor { server.streams.any { it.path == "/series/user/pass/20122.mkv" } }
        back()
        click(text(R.string.movies))
        // Each type's screen shows one row per category of that type.
        see("Action", "Drama", "Comedy")
        back()
        click(text(R.string.live))
        see("News", "Sports")
        back()
        click(text(R.string.series))
        see("Crime", "Science fiction")
    }

    @Test
    fun homeWithoutLastUpdatesIgnoresThePagersPlayButton() {
        storeLogin()
        // The last updates count as downloaded, so home's pager has no page.
        koin<UserSettingsUseCase>().setUpdateData(UpdateData(false, false, false, false, true))
        launch().onActivity { activity = it }
        waitForText(R.string.live)
        // The pager's play button is home's first control.
        compose.onAllNodes(hasClickAction()).onFirst().performClick()
        settle()
        // A click with nothing to play must request no stream at all.
        assertEquals(0, server.streams.size)
    }

    @Test
    fun aTypeShowsOneRowPerCategoryAndOpensGridsAndCards() {
        home()
        click(text(R.string.movies))
        see("The Last Harbour", "Coração de Pedra", "Laugh Track")
        // One "more" link per movie category row: Action, Drama and Comedy give 3.
        assertEquals(3, count(text(R.string.more)))
        // The first link opens that row's grid, which holds Night Train and Storm Front but not
        // Laugh Track.
        compose.onAllNodesWithText(text(R.string.more)).onFirst().performClick()
        see("Night Train", "Storm Front")
        assertEquals(0, count("Laugh Track"))
        click("Night Train")
        see("Pablo Ruiz, Inés Vidal")
        // Back from details, grid and the movies screen returns home.
        back(); back(); back()
        click(text(R.string.series))
        see("Red Coast", "Órbita")
        click("Red Coast")
        see("Sara Pires, João Reis")
        back(); back()
        click(text(R.string.live))
        click("Sport One")
        // A channel goes straight to playback, seen as a request for stream 303 ending in .ts.
        waitFor { server.streams.any { it.path.endsWith("/303.ts") } }
    }

    @Test
    fun searchFindsEachTypeByNormalisedNameFromThreeCharacters() {
        home()
        click(text(R.string.search))
        see(text(R.string.get_started))
        // Lower case and without accents, yet it finds the accented title.
        search("coracao")
        see("Coração de Pedra")
        // Two characters are below the threshold: Storm Front never appears and the earlier
        // results stay on screen.
        search("st")
        settle()
        assertEquals(0, count("Storm Front"))
        see("Coração de Pedra")
        search("orbita")
        click(text(R.string.series))
        see("Órbita")
        search("estadio")
        click(text(R.string.live))
        see("Estádio TV")
        // The tab keeps its search while another tab shows.
        click(text(R.string.home))
        click(text(R.string.search))
        // see matches substrings, so "estadio" is found in the field that kept it.
        see("estadio", "Estádio TV")
    }

    /**
     * Matches the clickable child of the node carrying the title; onNode fails unless exactly one
     * such node is on screen.
     */
    private fun heartOf(name: String) = compose.onNode(hasClickAction() and hasParent(hasText(name)))

    @Test
    fun theHeartTogglesFavouritesListedWithWhatIsInProgress() {
        home()
        runBlocking {
            // A duration and a partial progress put movie 105 in keep watching, where it shows as
            // Laugh Track.
            koin<AccessMoviesUseCase>().run { updateMovieDuration(105, 5_000); updateMovieProgress(105, 2_000) }
            // Episodes in progress: one of Crime, one of Science fiction, which is locked.
            koin<AccessEpisodesUseCase>().run {
                // Copies of Episode.dummy differ only in id and category, which is all the
                // in-progress query needs here.
                insertEpisodes(listOf(20111 to 11, 20311 to 12).map { (id, category) -> Episode.dummy.copy(id = id, categoryId = category) })
                listOf(20111, 20311).forEach { updateEpisodeProgress(it, 2_000) }
            }
            koin<AccessCategoriesUseCase>().changeCategoryState(12, true)
        }
        click(text(R.string.movies))
        see("Night Train")
        heartOf("Night Train").performClick()
        back()
        click(text(R.string.favourites))
        // Night Train joins the two favourites that the downloaded catalogue already marks.
        see("Night Train", "Coração de Pedra", "Red Coast")
        heartOf("Coração de Pedra").performClick()
        waitFor { count("Coração de Pedra") == 0 }
        click(text(R.string.keep_watching))
        see("Laugh Track")
        // Its episodes leave out those of locked categories.
        assertEquals(listOf(20111), runBlocking { koin<AccessEpisodesUseCase>().getInProgressEpisodes().first() }.map { it.id })
    }

    /** Settings, the category password from the stand-in data, then the category's row on the lock screen. */
    private fun toggleLock(category: String) {
        click(text(R.string.more))
        waitForText(R.string.lock_categories)
        click(text(R.string.lock_categories))
        waitForText(R.string.please_write_your_password)
        // Must equal the stored categoryPassword, which the lock test sets to 1234 before home.
        compose.onNode(hasSetTextAction()).performTextReplacement("1234")
        click(text(R.string.confirm))
        click(text(R.string.movies))
        // Reads the lock flag through the use case, so the wait below ends only once the tap has
        // been stored.
        val isLocked = { runBlocking { koin<AccessCategoriesUseCase>().getAllCategories() }.single { it.name == category }.isLocked }
        val wasLocked = isLocked()
        // A toggle: the first call locks the category and a second call unlocks it.
        click(category)
        waitFor { isLocked() != wasLocked }
        back()
        click(text(R.string.home))
    }

    @Test
    fun aLockedCategoryVanishesFromBrowsingAndSearchUntilUnlocked() {
        // What a login stores from the server's settings.
        Preferences(app).categoryPassword = "1234"
        home()
        toggleLock("Drama")
        click(text(R.string.search))
        search("coracao")
        settle()
        // The locked movie drops out of search entirely, leaving the empty-result text.
        see(text(R.string.no_result_found))
        assertEquals(0, count("Coração de Pedra"))
        click(text(R.string.home))
        click(text(R.string.movies))
        see("Action", "Comedy")
        assertEquals(0, count("Drama"))
        back()
        toggleLock("Drama")
        click(text(R.string.movies))
        see("Drama", "Coração de Pedra")
    }
}
