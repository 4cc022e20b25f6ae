/*
 * Runs a debounced media search across movies, series and live channels and exposes each result
 * list as its own state flow. Typed text enters through changeQuery, which updates the visible
 * query at once and feeds searchFlow. After a one-second pause the observer scrolls all three
 * grids to the top and calls startSearch. startSearch replaces parentJob, so an older query's
 * collectors are cancelled when a newer search starts. Each result item carries a callback that
 * saves its favorite state through the matching use case.
 */
package app.renleza.app.ui.search

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.renleza.app.common.getNormalizedName
import app.renleza.app.domain.useCase.media.AccessChannelsUseCase
import app.renleza.app.domain.useCase.media.AccessMoviesUseCase
import app.renleza.app.domain.useCase.media.AccessSeriesUseCase
import app.renleza.app.ui.uiDto.UiMediaItem
import app.renleza.app.ui.uiDto.toUiMediaItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.cancellable
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.map
import org.koin.android.annotation.KoinViewModel

@KoinViewModel
class SearchViewModel(
    private val accessMoviesUseCase: AccessMoviesUseCase,
    private val accessSeriesUseCase: AccessSeriesUseCase,
    private val accessChannelsUseCase: AccessChannelsUseCase
) : ViewModel() {
    /**
     * Index of the chosen result tab, starting at 0.
     */
    val selectedTabIndex: MutableIntState = mutableIntStateOf(0)

    val searchQuery: MutableState<String> = mutableStateOf("")

    /**
     * Carries each raw query to the debounced observer, so the text field updates at once while
     * the search waits.
     */
    private val searchFlow = MutableStateFlow("")

    val moviesFlow = MutableStateFlow<List<UiMediaItem>>(emptyList())
    var seriesFlow = MutableStateFlow<List<UiMediaItem>>(emptyList())
    var liveFlow = MutableStateFlow<List<UiMediaItem>>(emptyList())

    /**
     * Starts as an empty Job so the first startSearch has something to cancel; afterwards it owns
     * all three search collectors.
     */
    private var parentJob: Job = Job()

    val movieGridState = LazyGridState()
    val seriesGridState = LazyGridState()
    val liveGridState = LazyGridState()

    init {
        observeSearchFlow()
    }

    fun changeQuery(newQuery: String) {
        searchQuery.value = newQuery
        viewModelScope.launch {
            searchFlow.emit(newQuery)
        }
    }

    private fun observeSearchFlow() {
        viewModelScope.launch {
            // debounce(1000) passes a value only after one second with no newer emission, so
            // typing "movie" quickly triggers one search, not five.
            searchFlow.debounce(1000).collect {
                launch {
                    seriesGridState.scrollToItem(0)
                }
                launch {
                    liveGridState.scrollToItem(0)
                }
                launch {
                    movieGridState.scrollToItem(0)
                }
                startSearch()
            }
        }
    }

    private fun startSearch() {
        // A query under three characters, such as "ab", returns here before the cancel below, so
        // the running search and its results are left in place.
        if (searchQuery.value.length < 3) return
        val query = searchQuery.value.getNormalizedName()
        // Cancel the previous search before starting a new one
        parentJob.cancel()
        // All three collectors are children of this job, so the cancel above stops every one of
        // them together.
        parentJob = viewModelScope.launch(Dispatchers.IO) {
            launch {
                accessMoviesUseCase.search(query).map {
                    it.map { movie ->
                        movie.toUiMediaItem { id, state ->
                            viewModelScope.launch {
                                // This update runs in viewModelScope rather than parentJob, so
                                // starting a new search does not cancel a favorite change already
                                // in progress.
                                accessMoviesUseCase.changeMovieFavoriteState(
                                    id, state
                                )
                            }
                        }
                    }
                }.cancellable().collect {
                    // Switches to the main dispatcher for the movie list assignment, then resumes
                    // collecting on IO.
                    withContext(Dispatchers.Main) {
                        moviesFlow.value = it
                    }
                }
            }
            launch {
                accessSeriesUseCase.search(
                    query
                ).map {
                    it.map { series ->
                        series.toUiMediaItem { id, state ->
                            viewModelScope.launch {
                                accessSeriesUseCase.changeSeriesFavoriteState(
                                    id, state
                                )
                            }
                        }
                    }
                }.cancellable().collect {
                    seriesFlow.value = it
                }
            }
            launch {
                accessChannelsUseCase.search(query).map {
                    it.map { channel ->
                        channel.toUiMediaItem { id, state ->
                            viewModelScope.launch {
                                accessChannelsUseCase.changeChannelFavoriteState(
                                    id, state
                                )
                            }
                        }
                    }
                }.cancellable().collect {
                    liveFlow.value = it
                }
            }
        }
    }
}
