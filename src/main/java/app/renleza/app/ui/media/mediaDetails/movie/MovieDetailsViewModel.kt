/*
 * Holds the state of a movie details screen for one movieId as Compose state: the details, a
 * favorite flag, a list of similar movies and a load status. A StateFlow of favorite IDs is
 * collected from construction onward and keeps both the screen's flag and each similar item's
 * favoriteState in step. Loading the details also syncs duration and subtitles into the local
 * store, then fetches random movies from the same category.
 */
package app.renleza.app.ui.media.mediaDetails.movie

import android.util.Log
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.renleza.app.domain.entities.media.movie.MovieDetails
import app.renleza.app.domain.entities.media.movie.toMovie
import app.renleza.app.domain.useCase.media.AccessMoviesUseCase
import app.renleza.app.ui.uiDto.UiMediaItem
import app.renleza.app.ui.uiDto.UiState
import app.renleza.app.ui.uiDto.toUiMediaItem
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import org.koin.android.annotation.KoinViewModel

@KoinViewModel
class MovieDetailsViewModel(
    private val movieId: Int,
    private val accessMoviesUseCase: AccessMoviesUseCase,
): ViewModel() {

    /**
     * Starts true, but the first collection sees the StateFlow's empty initial list and sets it
     * from that.
     */
    val isFavoriteState = mutableStateOf(true)

    val movieDetails = mutableStateOf<MovieDetails?>(null)


    /**
     * Eagerly starts collecting upstream at once in viewModelScope and keeps only the latest list.
     */
    private val favoriteStateFlow: StateFlow<List<Int>> = accessMoviesUseCase.getFavoriteMoviesId()
        .stateIn(viewModelScope, started = SharingStarted.Eagerly, initialValue = listOf())

    var similarMovies = mutableStateOf<List<UiMediaItem>>(listOf())

    val uiState = mutableStateOf<UiState>(UiState.Loading)

    init {
        observeFavoriteList()
        getMovieDetails()
    }

    private fun observeFavoriteList() {
        viewModelScope.launch {
            favoriteStateFlow.collect { favoriteItemsId ->
                val favoriteIds = favoriteItemsId.toHashSet()

                // The hash set built above serves the per-item lookups below.
                isFavoriteState.value = movieId in favoriteItemsId
                launch {
                    // Only items already in similarMovies at this emission are updated.
                    similarMovies.value.forEach { uiMediaItem ->
                        uiMediaItem.favoriteState?.value = uiMediaItem.id in favoriteIds
                    }
                }
            }
        }
    }

    private fun updateMovieDurationAndSubtitle(movieDetails: MovieDetails) {
        viewModelScope.launch {
            // A movie missing from the local store is inserted; otherwise its duration and subtitles are refreshed
            try {
                accessMoviesUseCase.getMovie(movieId)

                // Duration and subtitle updates run as concurrent child coroutines.
                launch {
                    accessMoviesUseCase.updateMovieDuration(movieId, movieDetails.duration)
                }

                launch {
                    accessMoviesUseCase.updateMovieSubtitles(movieId, movieDetails.subtitles)
                }
            } catch (e: Throwable) {
                // Any failure of getMovie leads to an insert.
                accessMoviesUseCase.insertMovie(movieDetails.toMovie())
            }
        }
    }

    fun getMovieDetails() {
        // Reset first so that a retry shows Loading again.
        uiState.value = UiState.Loading
        viewModelScope.launch {
            try {
                val details = accessMoviesUseCase.getMovieDetails(movieId)

                launch {
                    updateMovieDurationAndSubtitle(details)
                }

                movieDetails.value = details
                Log.d("MovieDetailsViewModel", movieDetails.toString())
                similarMovies.value = accessMoviesUseCase.getRandomMoviesByCategoryId(details.mediaSharedDetails.categoryId).map {
                    // Each item's callback launches the favorite change in viewModelScope, so it
                    // is cancelled with the ViewModel.
                    it.toUiMediaItem { id, isFavorite ->
                        viewModelScope.launch {
                            accessMoviesUseCase.changeMovieFavoriteState(id, isFavorite)
                        }
                    }
                }
                uiState.value = UiState.Success
            } catch (e: Throwable) {
                // Any failure, including from fetching similar movies, gives Failure even if
                // movieDetails was already set.
                uiState.value = UiState.Failure
            }
        }
    }

    fun updateFavoriteState() {
        viewModelScope.launch {
            // The flag is not set here; it changes when the favorites flow emits the new list.
            accessMoviesUseCase.changeMovieFavoriteState(movieId, !isFavoriteState.value)
        }
    }
}
