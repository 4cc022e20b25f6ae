/*
 * Loads one movie by id, wraps it in a PlayerController built on a shared ExoPlayer builder, and
 * starts playback. The init block launches initialPlay. It fetches the movie, creates the
 * controller and sets dataState. If saved progress exists it raises shallShowContinueDialog;
 * otherwise it starts playback itself through playMovieFromDialog. The controller reports playback
 * position back through updateProgress, which saves it. onCleared releases the controller, the
 * cast session and the builder.
 */
package app.renleza.app.ui.players.moviePlayer

import android.app.Application
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.renleza.app.chromecast.CastSessionManager
import app.renleza.app.domain.entities.media.movie.Movie
import app.renleza.app.domain.entities.media.shared.Subtitle
import app.renleza.app.domain.useCase.ErrorsUseCase
import app.renleza.app.domain.useCase.media.AccessMoviesUseCase
import app.renleza.app.domain.useCase.settings.UserSettingsUseCase
import app.renleza.app.ui.players.builder.CinemaPrimeExoPlayerBuilder
import app.renleza.app.ui.players.controls.PlayerController
import app.renleza.app.ui.uiDto.Castable
import app.renleza.app.ui.uiDto.UiState
import com.zalvetor.app.common.getContainerFormatFromUrl
import com.zalvetor.app.data.remote.ping.PingManager
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class MoviePlayerViewModel(
    private val id: Int,
    private val context: Application,
    private val accessMoviesUseCase: AccessMoviesUseCase,
    private val userSettingsUseCase: UserSettingsUseCase,
    errorsUseCase: ErrorsUseCase,
) : ViewModel(), KoinComponent {

    /**
     * Both lateinit values are assigned only inside initialPlay's coroutine, so reading them
     * before dataState becomes Success throws UninitializedPropertyAccessException.
     */
    lateinit var movie: Movie
    private lateinit var _playerController: PlayerController
    val playerController get() = _playerController

    val pingManager: PingManager by inject()
    val sessionManager = CastSessionManager(context)


    val dataState: MutableState<UiState> = mutableStateOf(UiState.Loading)
    val shallShowContinueDialog = mutableStateOf(false)

    private val cinemaPrimeExoPlayerBuilder = CinemaPrimeExoPlayerBuilder(
        context = context,
        errorsUseCase = errorsUseCase
    )

    init {
        initialPlay()
    }
    override fun onCleared() {
        super.onCleared()
        // The guard covers a failed fetch, or clearing before the coroutine assigned the
        // controller.
        if (::_playerController.isInitialized) playerController.clear()
        sessionManager.endCastSession()
        sessionManager.release()
        cinemaPrimeExoPlayerBuilder.onDestroy()
    }

    /**
     * The controller gets this as a function reference, so it reads the subtitles of movie
     * whenever it calls it.
     */
    private fun getExternalSubtitle(): List<Subtitle> = movie.subtitles

    private fun initialPlay() {
        viewModelScope.launch {
            try {
                movie = accessMoviesUseCase.getMovie(id)
                _playerController = PlayerController(
                    context = context,
                    cinemaPrimeExoPlayerBuilder = cinemaPrimeExoPlayerBuilder,
                    userSettingsUseCase = userSettingsUseCase,
                    getExternalSubtitles = ::getExternalSubtitle,
                    name = movie.name,
                    isMovieController = true,
                    updateProgressCallBack = { progress, duration -> updateProgress(progress, duration) }
                )
                dataState.value = UiState.Success
                // With progress 0, playback starts at once from the start. With progress 120000,
                // the dialog is shown and playback waits for the UI to call playMovieFromDialog.
                if(movie.durationAndProgress.progress > 0) shallShowContinueDialog.value = true
                else playMovieFromDialog(false)
            } catch (e: Throwable) {
                // Any Throwable, from the fetch or the controller setup, ends as Failure.
                dataState.value = UiState.Failure
            }
        }
    }

    private fun updateProgress(
        progress: Long,
        duration: Long
    ) {
        // Reports of zero are skipped, so a report at the start keeps the saved position.
        // GlobalScope is not cancelled by onCleared, and the progress is written before the
        // duration.
        if (progress > 0L) GlobalScope.launch { launch {
                accessMoviesUseCase.updateMovieProgress(id, progress)
                accessMoviesUseCase.updateMovieDuration(id, duration)
            }
        }
    }


    fun playMovieFromDialog(isContinued: Boolean) {
        viewModelScope.launch {
            val streamFormat = movie.streamUrl.getContainerFormatFromUrl()
            // The media type tag and the container format taken from the stream URL choose the
            // link to play.
            val streamLink = userSettingsUseCase.getLinkForMediaPlayer(id, "movie", streamFormat)
            val castable = Castable(
                mediaLink = streamLink,
                mediaName = movie.name,
                mediaImage = movie.image
            )
            if (isContinued) playerController.play(castable, movie.durationAndProgress.progress)
            else playerController.play(castable, 0L)
            // This is a separate child coroutine, so the ping does not hold up hiding the dialog.
            viewModelScope.launch { pingManager.fireAndForgetPlayerPingList(movie.id, movie.streamUrl.getContainerFormatFromUrl()) }
            shallShowContinueDialog.value = false
        }
    }

}
