/*
 * Exercises the data layer through the app's Koin graph against the test server started in
 * AppTest: catalogue download into Room, login, stream links, uploads, remote config, push
 * handling and pings. Most tests first store a login and fetch the remote config, because links,
 * pings and uploads read the hosts and code those write to Preferences. Results are read back from
 * the DAOs, Preferences and the server's logs of requests, streams, pings and uploads.
 */
package app.renleza.app

import android.content.Intent
import android.os.Looper
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.renleza.app.data.local.Preferences
import app.renleza.app.data.local.database.daos.CategoryDao
import app.renleza.app.data.local.database.daos.ChannelDao
import app.renleza.app.data.local.database.daos.LastUpdateDao
import app.renleza.app.data.local.database.daos.MovieDao
import app.renleza.app.data.local.database.daos.SeriesDao
import app.renleza.app.common.round
import app.renleza.app.domain.entities.StreamError
import app.renleza.app.domain.entities.userSettings.UpdateData
import app.renleza.app.domain.repository.ErrorRepository
import app.renleza.app.domain.useCase.ErrorsUseCase
import app.renleza.app.domain.useCase.LoginUseCase
import app.renleza.app.domain.useCase.media.AccessCategoriesUseCase
import app.renleza.app.domain.useCase.media.AccessMoviesUseCase
import app.renleza.app.domain.useCase.settings.UserSettingsUseCase
import app.renleza.app.receivers.RemoteConfigService
import app.renleza.app.services.UploadWorker
import app.renleza.app.ui.loading.LoadingScreenViewModel
import com.zalvetor.app.common.getContainerFormatFromUrl
import com.zalvetor.app.data.remote.ping.PingManager
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/** The data layer's jobs through the Koin graph that CinemaPrimeApp builds, against the stand-in server. */
@RunWith(AndroidJUnit4::class)
class DataLayerTest : AppTest() {

    /** As CinemaPrimeActivity does at its start; the results arrive on the main looper. */
    private fun fetchRemoteConfig() {
        // Both constructor arguments are resolved from Koin by their parameter types; idling
        // drains what the fetch posted before the test reads Preferences.
        RemoteConfigService(koin(), koin()).fetchAndActivate()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun loadingDownloadsTheCatalogueIntoRoom() {
        storeLogin()
        // The test only resolves the view model, then waits until isAppNeedUpdate turns false and
        // takes that as the end of the download.
        koin<LoadingScreenViewModel>()
        waitFor(30_000) { !koin<UserSettingsUseCase>().getUpdateDataFlow().value.isAppNeedUpdate() }
        runBlocking {
            assertEquals(7, koin<CategoryDao>().getAllCategories().size)
            val movies = koin<MovieDao>().getAll()
            assertEquals(listOf(101, 102, 103, 104, 105), movies.map { it.id }.sorted())
            // Favourite flags come from the downloaded data, not from any user action in this
            // test.
            assertEquals(listOf(102), movies.filter { it.isFavorite }.map { it.id })
            assertEquals(listOf(202), koin<SeriesDao>().getAll().filter { it.isFavorite }.map { it.id })
            assertEquals(listOf(301, 302, 303, 304), koin<ChannelDao>().getAll().map { it.id }.sorted())
            // One last-updates row per item, typed VOD or TVSHOW; sorting makes the check
            // independent of order.
            assertEquals(listOf("TVSHOW", "TVSHOW", "VOD", "VOD"), koin<LastUpdateDao>().getAll().map { it.type }.sorted())
            // Names are stored folded, so a query without accents finds "Coração de Pedra".
            assertEquals(listOf(102), koin<AccessMoviesUseCase>().search("coracao").first().map { it.id })
            // A failed movies request is a failed refresh, not an empty catalogue.
            server.failNext("/api/mobile/get-movies-streams")
            // failNext makes the next request to that path fail, and updateMovies reports it by
            // returning false.
            assertFalse(koin<AccessMoviesUseCase>().updateMovies(emptySet()))
        }
        // What the server sent decrypted stays out of the system log.
        assertTrue(ShadowLog.getLogs().none { "Storm Front" in it.msg })
    }

    @Test
    fun ratingsAreRoundedAndStreamFormatsReadWithoutTheQuery() {
        // round(12.345, 2) gives 12.35, and 0.00001 rounds to exactly 0.0.
        assertEquals(listOf(12.35, 0.0), listOf(round(12.345, 2), round(1.0E-5, 2)))
        // The format is the extension before the query and fragment, so the dots in the token and
        // the t=1 part are ignored.
        assertEquals("mkv", "http://host/series/1.mkv?token=a.b#t=1".getContainerFormatFromUrl())
    }

    @Test
    fun loginIsRefusedForAnyCodeAndAnEmptyOne() = runBlocking {
        assertFalse(koin<LoginUseCase>()("SOME-CODE"))
        assertFalse(koin<LoginUseCase>()(""))
        // Each call reached the activation endpoint with its code as the query parameter, the
        // empty one included, in call order.
        assertEquals(listOf("SOME-CODE", ""),
            server.requests.filter { it.path == "/api/active-codes/actions/get-data" }.map { it.query["code"] })
        assertNull(koin<Preferences>().activeCodes)
        // Called with no code and none stored, login still returns false.
        assertFalse(koin<LoginUseCase>()())
    }

    @Test
    fun streamLinkIsBuiltFromStoredHostsAndLogin() {
        storeLogin()
        fetchRemoteConfig()
        // The link joins the host, the media type, the stored user and password, and the id with
        // its extension.
        assertEquals("${server.host}/movie/user/pass/101.mkv",
            koin<UserSettingsUseCase>().getLinkForMediaPlayer(101, "movie", "mkv"))
    }

    @Test
    fun uploadWorkerSendsFavouritesLockedCategoriesAndErrors() {
        storeLogin()
        fetchRemoteConfig()
        runBlocking {
            // Fills Room from the server so that movie 101 and category 3 exist to be marked.
            koin<AccessCategoriesUseCase>().updateCategories()
            koin<AccessMoviesUseCase>().updateMovies(emptySet())
            koin<AccessMoviesUseCase>().changeMovieFavoriteState(101, true)
            koin<AccessCategoriesUseCase>().changeCategoryState(3, true)
        }
        koin<ErrorsUseCase>().addError(StreamError("Source error", "${server.host}/live/user/pass/301.ts"))
        UploadWorker.sendRequest(app)
        // A single wait covers all three uploads, whatever order they reach the server in.
        waitFor { server.errorLogs.isNotEmpty() && server.lockedCategories == setOf(3) && server.favourites.size == 1 }
        assertEquals(101, server.favourites[0]["stream_id"].asInt)
        assertEquals("movie", server.favourites[0]["stream_type"].asString)
        // An error is sent as its stream URL and message joined by a colon.
        assertEquals("${server.host}/live/user/pass/301.ts:Source error",
            server.errorLogs[0]["error_description"].asJsonArray[0].asString)
        // Errors leave the local store once they have been uploaded.
        waitFor { koin<ErrorRepository>().getErrors().isEmpty() }
    }

    @Test
    fun remoteConfigValuesAreStored() {
        // A stale base URL shows that the fetch overwrites the stored value rather than only
        // filling an empty one.
        Preferences(app).setBaseUrl("https://stale.example/")
        fetchRemoteConfig()
        val preferences = koin<Preferences>()
        assertEquals("${server.host}/", preferences.baseURL)
        // Hosts are stored per key; under "local", storeLogin's default key, the only host is the
        // server.
        assertEquals(listOf(server.host), preferences.getHosts("local"))
        assertEquals(server.host, preferences.errorUrl)
        assertEquals("${server.host}/api/media/", preferences.fireWallUrl)
        assertTrue(preferences.isErrorActive)
    }

    @Test
    fun updatePushMarksTheListedDataForRefreshAndOtherPushesKeepTheFlags() {
        val settings = koin<UserSettingsUseCase>()
        settings.setUpdateData(UpdateData(true, true, true, true, true))
        fun push(vararg extras: Pair<String, String>) {
            // The push receive action is sent to the app's own package, and each pair becomes a
            // string extra.
            app.sendBroadcast(Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.packageName)
                .apply { extras.forEach { putExtra(it.first, it.second) } })
            // Robolectric delivers the broadcast on the main looper, so idling runs the receiver
            // before the flags are read.
            shadowOf(Looper.getMainLooper()).idle()
        }
        push("gcm.notification.title" to "Update", "data" to "live,movies")
        // Starting from five true flags, the Update push naming live and movies leaves the second,
        // fourth and fifth false.
        assertEquals(UpdateData(true, false, true, false, false), settings.getUpdateDataFlow().value)
        // A Pause push without its data, and a data-only message with no title.
        push("gcm.notification.title" to "Pause")
        push("data" to "series")
        assertEquals(UpdateData(true, false, true, false, false), settings.getUpdateDataFlow().value)
    }

    @Test
    fun shutdownImageShowsOnlyWhenEnabled() {
        storeLogin()
        fetchRemoteConfig()
        assertNull(koin<UserSettingsUseCase>().getErrorImageIfItShallBeShown())
        // Sets enabled on the nested ShutdownSettings object and writes the edited config back, so
        // the next fetch picks it up.
        server.writeRemoteConfig(server.remoteConfig().apply {
            getAsJsonObject("ShutdownSettings").getAsJsonObject("ShutdownSettings").addProperty("enabled", true)
        })
        fetchRemoteConfig()
        assertEquals("${server.host}/images/shutdown.png", koin<UserSettingsUseCase>().getErrorImageIfItShallBeShown())
    }

    @Test
    fun pingsReachTheFirewallWithTheCode() {
        storeLogin()
        fetchRemoteConfig()
        // Both calls return at once; the wait below lets their requests land.
        koin<PingManager>().fireAndForgetUpdateList()
        koin<PingManager>().fireAndForgetPlayerPingList(101, "mkv")
        waitFor { server.pings.size == 2 }
        assertEquals(setOf("/api/media/update-list", "/api/media/player-ping-list/101.mkv"), server.pings.map { it.path }.toSet())
        // Each ping carries the activation code that storeLogin stored.
        assertTrue(server.pings.all { it.query["code"] == "TEST-CODE" })
    }
}
