/*
 * Plays one live channel, chosen by id, in an ExoPlayer whose HTTP requests go through the
 * injected DohClient's data source factory. On creation, a coroutine resolves the stream URL,
 * starts playback and then attaches an error listener. On each playback error, the listener waits
 * ten seconds and prepares the player again. After three retries it pauses. Only the first error
 * is passed to ErrorsUseCase. The player is released when the ViewModel is cleared.
 */
package app.renleza.app.ui.players.livePlayer

import android.content.Context
import android.util.Log

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.mediacodec.MediaCodecSelector
import androidx.media3.exoplayer.source.ProgressiveMediaSource

import app.renleza.app.domain.entities.StreamError
import app.renleza.app.domain.useCase.ErrorsUseCase
import app.renleza.app.domain.useCase.media.AccessChannelsUseCase
import app.renleza.app.domain.useCase.settings.UserSettingsUseCase

import com.zalvetor.app.data.remote.doh.DohClient
import com.zalvetor.app.data.remote.ping.PingManager

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class LivePLayerViewModel(
    val id: Int,
    context: Context,
    private val accessChannelsUseCase: AccessChannelsUseCase,
    private val userSettingsUseCase: UserSettingsUseCase,
    private val errorsUseCase: ErrorsUseCase,
    private val pingManager: PingManager
) : ViewModel(), KoinComponent {

    /**
     * Raised only after a retry's ten-second delay ends, so errors arriving during that delay
     * still see the old count.
     */
    private var errorsCount = 0
    private var streamUrl: String? = null
    private val dohClient: DohClient by inject()

    private val defaultHttpDataSourceFactory = DefaultHttpDataSource.Factory()
        .setUserAgent("cinemap-267")
        .setAllowCrossProtocolRedirects(true)
        /**
         * Built during construction. This is the first access to the lazily injected dohClient, so
         * Koin must be able to resolve it by then.
         */
        val player = ExoPlayer.Builder(
        context, DefaultRenderersFactory(context)
            .setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER)
            .setMediaCodecSelector(MediaCodecSelector.DEFAULT)
    ).setMediaSourceFactory(
        ProgressiveMediaSource.Factory(dohClient.okHttpDataSourceFactory)
    ).build()

        /**
         * The order matters: play() returns early unless setStreamUrl() has already stored a URL.
         */
        init {
            viewModelScope.launch {
            setStreamUrl()
            play()
            catchPlayerErrors()
        }
    }


    private suspend fun setStreamUrl() {
        streamUrl = userSettingsUseCase.getLinkForMediaPlayer(id, "live", "ts")
        Log.d("LivePLayerViewModel", streamUrl!!)
    }

    /**
     * Does nothing while streamUrl is null. Otherwise it replaces the current media item and
     * starts playback.
     */
    fun play() {
        if (streamUrl == null) {
            return
        }
        val mediaItem: MediaItem = MediaItem.Builder()
            .setUri(streamUrl)
            .build()
        player.setMediaItem(mediaItem)
        // The ping runs in its own coroutine, so prepare and play do not wait for it.
        viewModelScope.launch {
            pingManager.fireAndForgetPlayerPingList(id, "ts")
        }
        player.prepare()
        player.play()

    }
    lateinit var currentListener: Player.Listener
    private fun catchPlayerErrors() {
        // Removes any earlier listener first, so repeated calls leave exactly one listener
        // attached.
        if (::currentListener.isInitialized) {
            player.removeListener(currentListener)
        }


        currentListener = object : Player.Listener {
            override fun onPlayerError(error: PlaybackException) {
                // Only errors seen while errorsCount is 0 are reported, which means the first
                // failure before any retry completes.
                if (errorsCount < 1)
                    errorsUseCase.addError(
                        StreamError(
                            findErrorReason(error.stackTraceToString()),
                            player.currentMediaItem?.playbackProperties?.uri.toString()
                        )
                    )
                // With counts 0, 1 and 2 the player retries. At 3 it pauses, so there are at most
                // three completed retries.
                if (errorsCount < 3) {
                    tryAgain()
                } else {
                    player.pause()
                }
            }
        }
        player.addListener(currentListener)

    }

    // Cuts the stack trace from "Caused by" to shortly after "Response code"; falls back to the whole text.
    private fun findErrorReason(error: String): String {

        var errorReason: String = error
        try {
            if (error.contains("Caused by")) {
                val indexOfCausedByAt = error.indexOf("Caused by")
                // If "Response code" is missing, this is -1 and the end index becomes 19. The
                // substring then throws whenever the start lies past 19, and the catch keeps the
                // full text.
                val indexOfResponseCode = error.indexOf("Response code", indexOfCausedByAt)
                // Keeps the 13 characters of "Response code" plus the next 7, so that the code
                // number is included.
                val rangeEnd = 20
                errorReason = error.substring(indexOfCausedByAt, indexOfResponseCode + rangeEnd)
            }
        } catch (_: Throwable) {
        }
        return errorReason
    }


    /**
     * Re-prepares the same media item after 10000 ms and sets playWhenReady, so playback resumes
     * without another play() call.
     */
    private fun tryAgain() {
        viewModelScope.launch {
            delay(10000)
            viewModelScope.launch {
                pingManager.fireAndForgetPlayerPingList(id, "ts")
            }
            player.prepare()
            player.playWhenReady = true
            ++errorsCount
        }
    }


    fun pause() {
        player.pause()
    }

override fun onCleared() {
    super.onCleared()
    // Frees the player's resources, so the player must not be used after this point.
    player.release()
}
}
