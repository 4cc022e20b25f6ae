/*
 * Couples an ExoPlayer taken from the builder with a cast data source and exposes Compose state
 * for a player screen. Construction starts two endless coroutine loops on the main dispatcher. One
 * copies position, buffered percentage and playing state into state holders every 500 ms. The
 * other passes position and duration to updateProgressCallBack every two seconds. play() hands the
 * castable to the cast source before loading an MP4 media item into the player, and clear()
 * releases the player and the cast source and cancels the loops.
 */
package app.renleza.app.ui.players.controls

import android.content.Context
import android.util.Log

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.media3.common.MediaItem
import androidx.media3.common.MimeTypes
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer

import app.renleza.app.chromecast.CastDataSourceImpl
import app.renleza.app.domain.entities.media.shared.Subtitle
import app.renleza.app.domain.useCase.settings.UserSettingsUseCase
import app.renleza.app.ui.players.builder.CinemaPrimeExoPlayerBuilder
import app.renleza.app.ui.uiDto.Castable

import com.google.android.gms.cast.framework.CastContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import kotlin.time.Duration.Companion.seconds

data class PlayerController  (
    val context : Context,
    val cinemaPrimeExoPlayerBuilder: CinemaPrimeExoPlayerBuilder,
    private val userSettingsUseCase: UserSettingsUseCase,
    val getExternalSubtitles: () -> List<Subtitle>,
    val name: String,
    val isMovieController: Boolean =true ,
    val listPlayer: ListPlayer? =null,
    val updateProgressCallBack: (Long, Long) -> Unit,
){

    private lateinit var mediaItem : MediaItem
    val cast = CastDataSourceImpl(CastContext.getSharedInstance(context))
    val player: ExoPlayer = cinemaPrimeExoPlayerBuilder.player
    val subtitleAndAudioController= SubtitleAndAudioController(cinemaPrimeExoPlayerBuilder , userSettingsUseCase)
    /**
     * The tickers and each play() body run in this scope; only clear() cancels it, so the loops
     * keep running until then.
     */
    private val controllerScope = CoroutineScope(Dispatchers.Main)

    val title: MutableState<String> = mutableStateOf(name)
    val isControllersVisible = mutableStateOf(false)
    // null while the player is buffering
    val isPlaying = mutableStateOf<Boolean?>(false)
    val currentTime: MutableLongState = mutableLongStateOf(0)
    val currentBufferedPercentage: MutableIntState = mutableIntStateOf(0)
    /**
     * Assigned before play() launches its coroutine, so it already holds the new link while the
     * media item is still being built.
     */
    var lastStreamUrl = ""

    val showSubtitleTypeDialog = mutableStateOf(false)
    val showSubtitleDialog = mutableStateOf(false)
    val showExternalSubtitleDialog = mutableStateOf(false)
    val showAudioDialog = mutableStateOf(false)


    /**
     * Both loops wait one interval before their first read, so the first UI sample comes at 500 ms
     * and the first progress report at two seconds.
     */
    init{
        uiTimeTicker()
        player.prepare()
        progressTimeTicker()
    }

    private fun uiTimeTicker(){
        controllerScope.launch {
            delay(500)
            while(true){
                currentTime.longValue = player.currentPosition
                currentBufferedPercentage.intValue = player.bufferedPercentage
                // Buffering takes priority over isPlaying, so a player that is set to play but is
                // loading shows null, not true.
                isPlaying.value = if(player.playbackState == Player.STATE_BUFFERING) null else player.isPlaying

                delay(500)
            }
        }
    }

    private fun progressTimeTicker(){
        controllerScope.launch {
            delay(2.seconds)
            while(true){
                // ExoPlayer reports C.TIME_UNSET as duration while it is unknown, so the callback
                // can get that value early on.
                updateProgressCallBack(player.currentPosition ,player.duration)
                delay(2.seconds)
            }
        }
    }

    fun play(castable: Castable, progress: Long) {

        cast.setCastable(castable, progress)
        lastStreamUrl = castable.mediaLink

        // Runs after play() returns, so callers cannot assume the media item is set when the call
        // completes.
        controllerScope.launch {

            mediaItem = MediaItem.Builder()
                .setMimeType(MimeTypes.VIDEO_MP4)
                .setUri(castable.mediaLink)
                .build()
            cast.setMediaItem(mediaItem)
            player.setMediaItem(mediaItem)
            Log.d("PlayerController", "play: ${castable.mediaLink}")
            player.play()
            // A progress of 0 or less starts from the beginning; for example, 90000 seeks to 1:30
            // right after play is requested.
            if (progress > 0) player.seekTo(progress)
            // Set optimistically; the next UI tick replaces it with the real player state within
            // 500 ms.
            isPlaying.value = true

        }
    }

    fun changeName(name: String) {
        title.value = name
    }

    fun showSubtitleTypeDialog(){
        // Unlike the other show methods, this one does not call hideAllDialogs, so an already open
        // dialog stays flagged.
        isControllersVisible.value = false
        showSubtitleTypeDialog.value = true
    }

    fun showInternalSubtitlesDialog() {
        hideAllDialogs()
        showSubtitleDialog.value = true
    }

    fun showAudioDialog() {
        hideAllDialogs()
        showAudioDialog.value = true
    }

    fun showExternalSubtitleDialog() {
        hideAllDialogs()
        showExternalSubtitleDialog.value = true
    }

    fun onPlayerClick() {
        hideAllDialogs()
        // A tap closes every dialog and flips the controls, so a second tap hides controls that
        // the first tap showed.
        isControllersVisible.value = !isControllersVisible.value
    }

    fun hideAllDialogs() {
        showSubtitleTypeDialog.value = false
        showSubtitleDialog.value = false
        showAudioDialog.value = false
        showExternalSubtitleDialog.value = false
    }

    fun onPlayNextClicked(){
        // Does nothing when no listPlayer was passed, which is the default.
        listPlayer?.onNext()
    }

    fun onPlayPreviousClicked(){
        listPlayer?.onPrevious()
    }

    fun clear(){
        player.release()
        cast.onDestroy()
        updateProgressCallBack(player.currentPosition , player.duration)
        // Cancelling last stops both tickers and any play() coroutine that has not yet run.
        controllerScope.cancel()
    }
}
