/*
 * Keeps five lists for a tabbed screen: favorite movies, series and channels, plus in-progress
 * movies and episodes. Each list comes from its own use case flow and is held in a state flow for
 * the UI. The init block starts one collector per list in viewModelScope. Each collector maps the
 * domain items to UiMediaItem and emits the result on the main dispatcher. Items in four of the
 * lists get a callback that launches a use case call to change their favorite state. The
 * collectors run until the model is cleared.
 */
package app.renleza.app.ui.favorite

import androidx.compose.runtime.mutableIntStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.renleza.app.domain.useCase.media.AccessChannelsUseCase
import app.renleza.app.domain.useCase.media.AccessEpisodesUseCase
import app.renleza.app.domain.useCase.media.AccessMoviesUseCase
import app.renleza.app.domain.useCase.media.AccessSeriesUseCase
import app.renleza.app.ui.uiDto.UiMediaItem
import app.renleza.app.ui.uiDto.toUiMediaItem

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.cancellable
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.koin.android.annotation.KoinViewModel

@KoinViewModel
class FavoriteViewModel(
    private val moviesUseCase: AccessMoviesUseCase,
    private val seriesUseCase: AccessSeriesUseCase,
    private val accessEpisodesUseCase: AccessEpisodesUseCase,
    private val accessChannelsUseCase: AccessChannelsUseCase
) : ViewModel() {
    /**
     * Compose int state starting at tab 0; nothing in this class reads or writes it after
     * creation.
     */
    val selectedTabIndex = mutableIntStateOf(0)
    /**
     * Each list flow starts empty, so observers see an empty list until the matching upstream
     * emits for the first time.
     */
    val favoriteMoviesFlow = MutableStateFlow(listOf<UiMediaItem>())
    val favoriteSeriesFlow = MutableStateFlow(listOf<UiMediaItem>())
    val favoriteChannelsFlow = MutableStateFlow(listOf<UiMediaItem>())
    val inProgressMoviesFlow = MutableStateFlow(listOf<UiMediaItem>())
    val inProgressEpisodesFlow = MutableStateFlow(listOf<UiMediaItem>())

    /**
     * Each call launches its own coroutine and returns at once, so the order of these calls does
     * not decide which list fills first.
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
                            // The callback launches in viewModelScope, so a change still pending
                            // when the model is cleared is cancelled with it.
                            accessChannelsUseCase.changeChannelFavoriteState(id, state)
                        }
                    }
                }
            }.collect {
                withContext(Dispatchers.Main) {
                    favoriteChannelsFlow.emit(it)
                }
            }
        }
    }

    private fun getFavoriteMovies() {
        viewModelScope.launch {
            moviesUseCase.getFavoriteMovies().cancellable().map {
                it.map {
                    // Every mapped movie gets its own toggle; all share this model and its
                    // viewModelScope.
                    it.toUiMediaItem { movieId, isFav ->
                        viewModelScope.launch {
                            moviesUseCase.changeMovieFavoriteState(movieId, isFav)
                        }
                    }
                }
            }.collect {
                // StateFlow skips a list equal to the current one, so unchanged results do not
                // notify observers. Switches to the main dispatcher so the emit never runs on the
                // upstream's thread.
                withContext(Dispatchers.Main) {
                    favoriteMoviesFlow.emit(it)
                }
            }
        }
    }

    private fun getFavoriteSeries() {
        viewModelScope.launch {
            seriesUseCase.getFavoriteSeries().cancellable().map {
                // Each series gets its own toggle bound to this model; an empty list emits an
                // empty list.
                it.map {
                    it.toUiMediaItem { seriesId, isFav ->
                        viewModelScope.launch {
                            seriesUseCase.changeSeriesFavoriteState(seriesId, isFav)
                        }
                    }
                }
            }.collect {
                withContext(Dispatchers.Main) {
                    favoriteSeriesFlow.emit(it)
                }
            }
        }
    }

    private fun getInProgressMovies() {
        viewModelScope.launch {
            moviesUseCase.getInProgressMovies().cancellable().map {
                // The toggle runs once per movie; an empty upstream list still emits an empty list
                // downstream.
                it.map {
                    it.toUiMediaItem { id, state ->
                        viewModelScope.launch {
                            // In-progress movies use the same changeMovieFavoriteState call as the
                            // favorites tab, so a toggle here goes through the same use case
                            // method.
                            moviesUseCase.changeMovieFavoriteState(id, state)
                        }
                    }
                }
            }.collect {
                withContext(Dispatchers.Main) {
                    inProgressMoviesFlow.emit(it)
                }
            }
        }
    }

    private fun getInProgressEpisodes() {
        viewModelScope.launch {
            // Unlike the other four loaders, this one skips cancellable() and calls toUiMediaItem
            // with no callback, so episode items get no favorite toggle from this model.
            accessEpisodesUseCase.getInProgressEpisodes().map {
                it.map {
                    it.toUiMediaItem()
                }
            }.collect {
                withContext(Dispatchers.Main) {
                    inProgressEpisodesFlow.emit(it)
                }
            }
        }
    }
}
