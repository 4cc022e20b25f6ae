/*
 * Builds one ExoPlayer that loads media through the injected DoH client's OkHttp data source and
 * picks tracks with a shared DefaultTrackSelector. Construction runs refreshPLayer, which attaches
 * one error listener. On a failure that listener reports the first error through ErrorsUseCase,
 * then schedules delayed retries on a main-thread scope and pauses after three. onDestroy cancels
 * pending retries and detaches the listener.
 */
package app.renleza.app.ui.players.builder

import android.content.Context
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.mediacodec.MediaCodecSelector
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import app.renleza.app.common.getUserAgent
import app.renleza.app.domain.entities.StreamError
import app.renleza.app.domain.useCase.ErrorsUseCase
import com.zalvetor.app.data.remote.doh.DohClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class CinemaPrimeExoPlayerBuilder(
    private val context: Context,
    private val errorsUseCase: ErrorsUseCase
) : KoinComponent {

    /**
     * Counts the retries that have run. It only grows after each delay and decides both reporting
     * and retrying.
     */
    private var errorsCount = 0

    lateinit var player: ExoPlayer
    private val extensionRendererMode: Int = DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON

    private val dohClient: DohClient by inject()

    private val defaultHttpDataSourceFactory = DefaultHttpDataSource.Factory()
        .setUserAgent(getUserAgent(context))
        .setAllowCrossProtocolRedirects(true)

    val trackSelector = DefaultTrackSelector(context)
    lateinit var currentListener: Player.Listener
    /**
     * Runs on the Main dispatcher, so retry calls reach the player on the main thread.
     */
    private val controllerScope = CoroutineScope(Dispatchers.Main)

    init {
        refreshPLayer()
    }


    private fun refreshPLayer(){
        player = ExoPlayer.Builder(
            context, DefaultRenderersFactory(context).apply {
                setExtensionRendererMode(extensionRendererMode)
            }.apply {
                setMediaCodecSelector(MediaCodecSelector.DEFAULT)
            }
        )
            .setMediaSourceFactory(
                DefaultMediaSourceFactory(
                    dohClient.okHttpDataSourceFactory
                )
            ).setTrackSelector(trackSelector).build()
        catchPlayerErrors()
    }

    private fun catchPlayerErrors(){

        // Removing the previous listener first keeps only one error listener on the player.
        if (::currentListener.isInitialized){
            player.removeListener(currentListener)
        }

        currentListener = object : Player.Listener{
            override fun onPlayerError(error: PlaybackException) {
                // Only failures that happen before any retry has run are reported, so repeats are
                // not sent again.
                if (errorsCount<1){
                    errorsUseCase.addError(
                        StreamError(
                            error = error.stackTraceToString().findErrorReason(),
                            streamUrl = player.currentMediaItem?.playbackProperties?.uri.toString()
                        )
                    )
                }

                // Counts 0 to 2 schedule a retry. After three retries have run, the next error
                // pauses the player.
                if (errorsCount<3){
                    tryAgain()
                }else{
                    player.pause()
                }
            }
        }

        player.addListener(currentListener)



    }

    /**
     * Cuts the trace from the first "Caused by" to 20 characters past the next "Response code". If
     * "Caused by" is absent (index -1) or that end falls past the string, substring throws and the
     * whole trace is returned.
     */
    private fun String.findErrorReason(): String =
        try {
            val causeIndex = indexOf("Caused by")
            substring(
                causeIndex,
                indexOf(
                    "Response code", causeIndex
                ) + 20
            )
        }catch (e: Throwable){
            this
        }

    /**
     * Waits ten seconds, re-prepares the current item, and only then counts the attempt.
     */
    private fun tryAgain(){
        controllerScope.launch {
            delay(10000)
            player.prepare()
            player.playWhenReady = true
            errorsCount ++
        }
    }

    /**
     * Stops any pending retry and detaches the listener, ignoring any exception.
     */
    fun onDestroy(){
        try {
            controllerScope.cancel()
            player.removeListener(currentListener)
        }catch (e: Throwable){

        }
    }

}
