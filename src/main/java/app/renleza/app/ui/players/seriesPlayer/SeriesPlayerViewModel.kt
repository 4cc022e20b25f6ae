/*
 * Plays one series episode and moves between episodes of the same series. On creation it loads the
 * starting episode, either from the episode store or built from a last-update entry. It then plays
 * that episode, or raises a continue dialog when the episode has saved progress. After that it
 * collects the series' episode list, which onNext and onPrevious step through. PlayerController
 * owns the player: this class gives it media links, external subtitles and a progress callback,
 * and receives next and previous requests through ListPlayer. Every callback reads currentEpisode,
 * which playEpisode must set before any of them run; onCleared tears down the listener,
 * controller, cast session and player builder.
 */
package app.renleza.app.ui.players.seriesPlayer

import android.app.Application
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import app.renleza.app.chromecast.CastSessionManager
import app.renleza.app.domain.entities.media.series.Episode
import app.renleza.app.domain.entities.media.shared.Subtitle
import app.renleza.app.domain.useCase.ErrorsUseCase
import app.renleza.app.domain.useCase.media.AccessEpisodesUseCase
import app.renleza.app.domain.useCase.media.AccessLastUpdateUseCase
import app.renleza.app.domain.useCase.settings.UserSettingsUseCase
import app.renleza.app.ui.players.builder.CinemaPrimeExoPlayerBuilder
import app.renleza.app.ui.players.controls.ListPlayer
import app.renleza.app.ui.players.controls.PlayerController
import app.renleza.app.ui.uiDto.Castable
import app.renleza.app.ui.uiDto.UiState
import com.zalvetor.app.common.getContainerFormatFromUrl
import com.zalvetor.app.data.remote.ping.PingManager
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

@UnstableApi
class SeriesPlayerViewModel(
    private val id: Int,
    private val isLastUpdate: Boolean,
    private val context: Application,
    private val accessLastUpdateUseCase: AccessLastUpdateUseCase,    private val accessEpisodesUseCase: AccessEpisodesUseCase,
    private val userSettingsUseCase: UserSettingsUseCase,
    private val errorsUseCase: ErrorsUseCase
) : ViewModel(), ListPlayer, KoinComponent {

    val pingManager: PingManager by inject()
    /**
     * Read once at construction, so a later settings change does not affect this instance.
     */
    val autoPlay = userSettingsUseCase.getAutoPlay()
    /**
     * Starts as Loading; getAllSeriesEpisode moves it to Success once the first episode is handed
     * to playEpisode, or to Failure on any exception.
     */
    val dataState: MutableState<UiState> = mutableStateOf(UiState.Loading)
    /**
     * Kept so onCleared can remove this exact listener; it stays null when auto-play was not
     * registered.
     */
    private var listener : Player.Listener? = null


    private val cinemaPrimeExoPlayerBuilder = CinemaPrimeExoPlayerBuilder(context,errorsUseCase)

    /**
     * Empty until the series flow emits. While it is empty, onNext and onPrevious index out of
     * range, the exception is swallowed and nothing plays.
     */
    private var episodeList: List<Episode> = emptyList()
    /**
     * Set only by playEpisode; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var currentEpisode: Episode

    /**
     * Set true by playEpisode when the chosen episode has saved progress; continueWatching sets it
     * back to false.
     */
    val shallShowContinueDialog = mutableStateOf(false)

    /**
     * The name starts empty and is replaced per episode through changeName.
     */
    val playerController = PlayerController(
        context = context,
        userSettingsUseCase = userSettingsUseCase,
        cinemaPrimeExoPlayerBuilder = cinemaPrimeExoPlayerBuilder,
        getExternalSubtitles = ::getExternalSubtitle,
        name = "" ,
        listPlayer = this,
        updateProgressCallBack = ::updateProgress,
        isMovieController = false
    )

    val sessionManager = CastSessionManager(context)

    init {
        getAllSeriesEpisode()
        registerAutoPlay()
    }

    private fun registerAutoPlay() {
        // Auto-play is registered only for regular episodes with the setting on. When playback
        // reaches STATE_ENDED, the controller is asked to play the next episode.
        if (isLastUpdate.not()) {
            if (autoPlay) {
                listener =  object : Player.Listener {
                    override fun onPlaybackStateChanged(playbackState: Int) {
                        super.onPlaybackStateChanged(playbackState)
                        if (playbackState == Player.STATE_ENDED && autoPlay) {
                            playerController.onPlayNextClicked()
                        }
                    }
                }
                playerController.player.addListener(listener!!)
            }
        }
    }

    private fun getExternalSubtitle(): List<Subtitle> {
        return currentEpisode.subtitles
    }

    private fun updateProgress(progress: Long,duration: Long) {
        // Only positive progress is stored, so a position of 0 never overwrites saved progress.
        // Both writes run in GlobalScope, so they can finish after the ViewModel is cleared.
        if (progress > 0) {
            GlobalScope.launch {
                launch {
                    accessEpisodesUseCase.updateEpisodeProgress(
                        currentEpisode.id,
                        progress
                    )
                }
                accessEpisodesUseCase.updateEpisodeDuration(
                    currentEpisode.id, duration
                )
            }
        }
    }

    private fun playEpisode(episode: Episode) {
        currentEpisode = episode
        val url = userSettingsUseCase.getLinkForMediaPlayer(
            id = episode.streamId,
            container = episode.container, type = "series"
        )
        val castable = Castable(mediaLink = url, mediaName = episode.name, mediaImage = episode.image)

        // With saved progress, for example 120000, nothing plays here; the dialog appears and
        // continueWatching starts playback. Otherwise playback starts at the stored value.
        if (episode.durationAndProgress.progress > 0) {
            shallShowContinueDialog.value = true
        } else {
            viewModelScope.launch {
                pingManager.fireAndForgetPlayerPingList(
                    episode.id,
                    episode.streamUrl.getContainerFormatFromUrl()
                )
            }
            playerController.play(castable, episode.durationAndProgress.progress)
            playerController.changeName(episode.name)
        }
    }

    /**
     * The link is rebuilt here because playEpisode did not start playback when it showed the
     * dialog.
     */
    fun continueWatching(isContinue: Boolean) {
        val url = userSettingsUseCase.getLinkForMediaPlayer(
            id = currentEpisode.streamId,
            container = currentEpisode.container, type = "series"
        )
        val castable = Castable(mediaLink = url, mediaName = currentEpisode.name, mediaImage = currentEpisode.image)
        viewModelScope.launch {
            pingManager.fireAndForgetPlayerPingList(
                currentEpisode.streamId,
                url.getContainerFormatFromUrl()
            )
        }
        if (isContinue)
            playerController.play(castable, currentEpisode.durationAndProgress.progress)
        else
            playerController.play(castable, 0L)

        playerController.changeName(currentEpisode.name)
        shallShowContinueDialog.value = false
    }

    override fun onNext() {
        // The position is found by id. If the current episode is last, index + 1 is out of range,
        // the exception is swallowed and playback is unchanged. If the episode is absent, the
        // index is -1, so episodeList[0] plays.
        val index = episodeList.indexOfFirst { it.id == currentEpisode.id }
        try {
            playEpisode(episodeList[index + 1])
        } catch (_: Throwable) {

        }
    }

    override fun onPrevious() {
        // On the first episode, index - 1 is -1 and throws; an absent episode gives -2. Both
        // exceptions are swallowed.
        val index = episodeList.indexOfFirst { it.id == currentEpisode.id }
        try {
            playEpisode(episodeList[index - 1])
        } catch (_: Throwable) {

        }
    }

    private fun getAllSeriesEpisode() {
        viewModelScope.launch {
            // Any failure ends in Failure.
            try {
                val episode = if(isLastUpdate.not())
                    accessEpisodesUseCase.getEpisodeById(id)
                else {
                    // Only name, id (also the stream id) and container come from the last-update
                    // entry. Every other field, seriesId included, comes from Episode.dummy.
                    accessLastUpdateUseCase.getEpisodeById(id).let {
                        Episode.dummy.copy(
                            name = it.name,
                            id = it.id,
                            streamId = it.id,
                            container = it.container
                        )
                    }
                }
                // Success is set before the list loads, so playback can begin while the episode
                // list is still empty.
                playEpisode(episode)
                dataState.value = UiState.Success
                // collect keeps running for as long as the flow stays active. An exception from
                // the flow replaces Success with Failure.
                accessEpisodesUseCase.getEpisodeOfSeriesAsList(episode.seriesId).collect {
                    episodeList = it
                }
            }catch (_: Throwable){
                dataState.value = UiState.Failure
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // The listener is removed before the player is cleared, so an ended state during teardown
        // cannot trigger auto-play.
        if (listener!=null ) playerController.player.removeListener(listener!!)
        playerController.clear()
        sessionManager.endCastSession()
        sessionManager.release()
        cinemaPrimeExoPlayerBuilder.onDestroy()
    }
}
