/*
 * Shows media grouped by category for one media kind, chosen once from the type string at
 * construction. The init block starts a single loader, which collects the unlocked categories for
 * that kind and turns each category emission into a list of rows. Each row pairs a category with
 * its own StateFlow of UI items, taken from the matching movies, series or channels use case. Each
 * item gets a callback that writes its favorite state back through that use case. The newest row
 * list replaces the value of reactiveCategorizedUiItemFlow, and listState keeps the scroll
 * position while the ViewModel lives.
 */
package app.renleza.app.ui.media.categorizedMedia

import android.util.Log
import androidx.compose.foundation.lazy.LazyListState
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.renleza.app.domain.useCase.media.AccessCategoriesUseCase
import app.renleza.app.domain.useCase.media.AccessChannelsUseCase
import app.renleza.app.domain.useCase.media.AccessMoviesUseCase
import app.renleza.app.domain.useCase.media.AccessSeriesUseCase
import app.renleza.app.ui.uiDto.MediaType
import app.renleza.app.ui.uiDto.ReactiveCategorizedUiItem
import app.renleza.app.ui.uiDto.UiMediaItem
import app.renleza.app.ui.uiDto.toUiMediaItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/**
 * The type string is read only in init: "movie", "series" and "live" pick a loader, and it is
 * matched case-insensitively.
 */
class CategorizedMediaViewModel(
    private val type: String,
    private val accessMoviesUseCase: AccessMoviesUseCase,
    private val accessSeriesUseCase: AccessSeriesUseCase,
    private val accessCategoriesUseCase: AccessCategoriesUseCase,
    private val accessChannelsUseCase: AccessChannelsUseCase
) : ViewModel() {


    /**
     * Adding SupervisorJob() replaces the Job of viewModelScope in the combined context, so this
     * scope keeps that context's dispatcher but has its own job, and a failing child does not
     * cancel its siblings.
     */
    private var subScope: CoroutineScope =
        CoroutineScope(viewModelScope.coroutineContext + SupervisorJob())

    private fun resetSubScope() {
        // A cancelled scope starts new coroutines already cancelled, so a fresh scope with a new
        // SupervisorJob takes its place right after the cancel.
        subScope.cancel()
        subScope = CoroutineScope(viewModelScope.coroutineContext + SupervisorJob())
    }


    /**
     * Holds an empty list until the first category emission, so the screen shows no rows instead
     * of waiting; each emission swaps in a whole new list rather than editing rows.
     */
    var reactiveCategorizedUiItemFlow =
        MutableStateFlow(emptyList<ReactiveCategorizedUiItem>())


    /**
     * Kept here rather than in the composable, so the scroll position lasts as long as the
     * ViewModel does.
     */
    val listState = LazyListState()


    init {
        // For a type such as "Movie", lowercase gives "movie" and the movie loader runs; any other
        // value matches no branch, so no loader starts and the row list stays empty.
        when (type.lowercase()) {
            "movie" -> getMovies()
            "series" -> getSeries()
            "live" -> getChannels()
        }
    }

    private fun getMovies() {
        // collect suspends for as long as the categories flow stays active, so this coroutine
        // lives until viewModelScope is cancelled.
        viewModelScope.launch {

            // Each category emission builds new per-category StateFlows. Each one runs only while
            // collected, so the rows of an earlier emission stop once the screen drops them.
            accessCategoriesUseCase
                .getNotLockedCategories("movie")
                .map { categories ->
                    categories.map { category ->
                        val moviesFlow = accessMoviesUseCase.getMoviesByCategory(category.id)
                            .map { movies ->
                                movies.map { movie ->
                                    movie.toUiMediaItem { id, isFavorite ->
                                        viewModelScope.launch {
                                            // The write is launched in viewModelScope rather than
                                            // in the row flow, so it still runs if the row stops
                                            // being collected.
                                            accessMoviesUseCase.changeMovieFavoriteState(
                                                id, isFavorite
                                            )
                                        }
                                    }
                                }
                            }.stateIn(
                                viewModelScope,
                                SharingStarted.WhileSubscribed(),
                                emptyList()
                            )
                        // Every category emission builds rows with new StateFlow instances, so the
                        // screen must collect the flows of the current rows.
                        ReactiveCategorizedUiItem.fromCategory(
                            category,
                            MediaType.Movie,
                            moviesFlow
                        )
                    }
                }
                .collect { reactiveCategorizedUiItemFlow.value = it }
        }


    }

    private fun Flow<List<UiMediaItem>>.stateInEagerly(): StateFlow<List<UiMediaItem>> {

        // With Eagerly the upstream starts at once and keeps running until viewModelScope ends,
        // whether or not anyone collects; the initial value is an empty list.
        return stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    }

    private fun getSeries() {
        viewModelScope.launch {
            // Follows the same steps as the movie loader, but reads "series" categories and writes
            // favorites through the series use case.
            accessCategoriesUseCase
                .getNotLockedCategories("series")
                .map { categories ->
                    categories.map { category ->
                        val seriesFlow = accessSeriesUseCase.getSeriesByCategory(category.id)
                            .map { seriesList ->
                                seriesList.map { series ->
                                    series.toUiMediaItem { id, isFavorite ->
                                        viewModelScope.launch {
                                            accessSeriesUseCase.changeSeriesFavoriteState(
                                                id, isFavorite
                                            )
                                        }
                                    }
                                }
                            }
                            .stateIn(
                                viewModelScope,
                                SharingStarted.WhileSubscribed(),
                                emptyList()
                            )
                        ReactiveCategorizedUiItem.fromCategory(
                            category,
                            MediaType.Series,
                            seriesFlow
                        )

                    }
                }
                .collect { reactiveCategorizedUiItemFlow.value = it }
        }

    }

    private fun getChannels() {
        viewModelScope.launch {
            // Works like the movie loader for "live" categories, and also logs each channel id
            // each time a category's channel list is emitted.
            accessCategoriesUseCase
                .getNotLockedCategories("live")
                .map { categories ->
                    categories.map { category ->
                        val channelsFlow = accessChannelsUseCase.getChannelsByCategory(category.id)
                            .map { channels ->
                                channels.map { channel ->
                                    Log.d("CategorizedMediaViewModel", channel.id.toString())

                                    channel.toUiMediaItem { id, isFavorite ->
                                        viewModelScope.launch {
                                            // Launched in viewModelScope, so the favorite change
                                            // is not tied to how long the channel row is
                                            // collected.
                                            accessChannelsUseCase.changeChannelFavoriteState(
                                                id, isFavorite
                                            )
                                        }
                                    }
                                }
                            }
                            .stateIn(
                                viewModelScope,
                                SharingStarted.WhileSubscribed(),
                                emptyList()
                            )
                        // MediaType.Live tags these rows; the channel StateFlow, like the movie
                        // and series ones, runs its upstream only while collected.
                        ReactiveCategorizedUiItem.fromCategory(
                            category, MediaType.Live, channelsFlow
                        )

                    }
                }
                .collect { reactiveCategorizedUiItemFlow.value = it }
        }

    }


}
