package app.renleza.app.ui.favorite

import androidx.compose.runtime.mutableIntStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.renleza.app.domain.useCase.media.AccessChannelsUseCase
import app.renleza.app.domain.useCase.media.AccessEpisodesUseCase
import app.renleza.app.domain.useCase.media.AccessMoviesUseCase
import app.renleza.app.domain.useCase.media.AccessSeriesUseCase
import app.renleza.app.ui.uiDto.UiMediaItem

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.cancellable
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

import org.koin.android.annotation.KoinViewModel

@KoinViewModel
class FavoriteViewModel(
    private val moviesUseCase: AccessMoviesUseCase,
    private val seriesUseCase: AccessSeriesUseCase,
    private val accessEpisodesUseCase: AccessEpisodesUseCase,
    private val accessChannelsUseCase: AccessChannelsUseCase
) : ViewModel() {
    val selectedTabIndex = mutableIntStateOf(0)
    /**
     * Every list starts empty, so the screen shows nothing until the first value arrives, and "not
     * loaded yet" looks the same as "no favorites".
     */
    val favoriteMoviesFlow = MutableStateFlow(listOf<UiMediaItem>())
    val favoriteSeriesFlow = MutableStateFlow(listOf<UiMediaItem>())
    val favoriteChannelsFlow = MutableStateFlow(listOf<UiMediaItem>())
    val inProgressMoviesFlow = MutableStateFlow(listOf<UiMediaItem>())
    val inProgressEpisodesFlow = MutableStateFlow(listOf<UiMediaItem>())

    /**
     * Starts five independent collectors that each run until viewModelScope is cancelled when the
     * ViewModel is cleared. The call order does not decide which list arrives first.
     */
    init {
        getFavoriteMovies()
        getFavoriteSeries()
        getInProgressMovies()
        getInProgressEpisodes()
        getFavoriteChannels()
    }

    private fun getFavoriteChannels() {
        viewModelScope.launch {
            accessChannelsUseCase.getFavoriteChannels().cancellable().map {
                it.map {
                    // Toggling the favorite flag of a channel is persisted through the use case
                    it.toUiMediaItem { id, state ->
                        viewModelScope.launch {
                            // The write runs in viewModelScope, so it is cancelled only when the
                            // ViewModel is cleared, not when the screen stops composing.
                            accessChannelsUseCase.changeChannelFavoriteState(id, state)
                        }
                    }
                }
            }.collect {
                // Each list is emitted from its own child coroutine rather than directly inside
                // collect.
                viewModelScope.launch {
                    favoriteChannelsFlow.emit(it)
                }
            }
        }
    }

    private fun getFavoriteMovies() {
        viewModelScope.launch {
            moviesUseCase.getFavoriteMovies().cancellable().map {
                it.map {
                    // Unlike channels, movie items get no callback for toggling the favorite
                    // state.
                    it.toUiMediaItem()
                }
            }.collect {
                // StateFlow skips a list equal to the current one, so unchanged results do not
                // notify observers.
                favoriteMoviesFlow.emit(it)
            }
        }
    }

    private fun getFavoriteSeries() {
        viewModelScope.launch {
            seriesUseCase.getFavoriteSeries().cancellable().map {
                it.map {
                    it.toUiMediaItem()
                }
            }.collect {
                favoriteSeriesFlow.emit(it)
            }
        }
    }

    private fun getInProgressMovies() {
        viewModelScope.launch {
            moviesUseCase.getInProgressMovies().cancellable().map {
                it.map {
                    it.toUiMediaItem()
                }
            }.collect {
                inProgressMoviesFlow.emit(it)
            }
        }
    }

    private fun getInProgressEpisodes() {
        viewModelScope.launch {
            accessEpisodesUseCase.getInProgressEpisodes().map {
                it.map {
                    it.toUiMediaItem()
                }
            }.collect {
                inProgressEpisodesFlow.emit(it)
            }
        }
    }
}
