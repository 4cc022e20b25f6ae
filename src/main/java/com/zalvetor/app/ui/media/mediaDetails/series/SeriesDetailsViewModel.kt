/*
 * Backs a series details screen by loading one series, its episodes grouped by season, and similar
 * series from the same category, exposing each as Compose state or a StateFlow. The init block
 * starts the favorite-list collector before the first load, and getSeriesDetails can be called
 * again to retry. Favorite flags for both this series and the similar items are set only from the
 * favorite-list flow. Episodes are written to storage and read back as a season map by a collector
 * that a retry replaces.
 */
package com.zalvetor.app.ui.media.mediaDetails.series

import android.util.Log
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.renleza.app.domain.entities.media.series.Episode
import app.renleza.app.domain.entities.media.series.SeriesDetails
import app.renleza.app.domain.useCase.media.AccessEpisodesUseCase
import app.renleza.app.domain.useCase.media.AccessSeriesUseCase
import app.renleza.app.ui.uiDto.UiMediaItem
import app.renleza.app.ui.uiDto.UiState
import app.renleza.app.ui.uiDto.toUiMediaItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn

class SeriesDetailsViewModel(
    private val seriesId: Int,
    private val accessSeriesUseCase: AccessSeriesUseCase,
    private val accessEpisodesUseCase: AccessEpisodesUseCase
) : ViewModel() {

    /**
     * Starts true, but the collector soon receives the flow's initial empty list and sets it to
     * false until real favorites arrive.
     */
    val isFavoriteState: MutableState<Boolean> = mutableStateOf(true)

    val seriesDetails: MutableState<SeriesDetails?> = mutableStateOf(null)

    val uiState: MutableState<UiState> = mutableStateOf(UiState.Loading)

    private val favoriteStateFlow: StateFlow<List<Int>> = accessSeriesUseCase
        .getFavoriteSeriesId()
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    val similarSeries: MutableState<List<UiMediaItem>> = mutableStateOf(emptyList())//for similar item section

    val episodesMap: MutableStateFlow<Map<Int,List<Episode>>> = MutableStateFlow(emptyMap())

    /**
     * Defaults to 1 and is overwritten with the lowest season key whenever the episode map emits.
     */
    val selectedSeasonNumber: MutableIntState = mutableIntStateOf(1)

    fun changeSeason(seasonNumber: Int) {
        selectedSeasonNumber.intValue = seasonNumber
    }

    init {
        observeFavoriteList()
        getSeriesDetails()
    }

    private fun observeFavoriteList() {
        viewModelScope.launch {
            favoriteStateFlow.collect { favorites ->
                val favoritesSet: HashSet<Int> = favorites.toHashSet()

                // This checks the raw list, while the set built above serves the many lookups for
                // similar items.
                val seriesIsFavorite: Boolean = favorites.firstOrNull { it == seriesId } != null

                isFavoriteState.value = seriesIsFavorite

                // Only items present in similarSeries at this emission are updated, so items
                // loaded later wait for the next favorites emission.
                launch {
                    similarSeries.value.forEach { series ->

                        val isFavorite: Boolean = favoritesSet.contains(series.id)

                        series.favoriteState?.value = isFavorite //This will update the UI immediately.
                    }
                }
            }
        }
    }

    fun getSeriesDetails() {
        uiState.value = UiState.Loading
        viewModelScope.launch {
            try {
                val detailsResponse = accessSeriesUseCase.getSeriesDetails(seriesId)
                // getEpisodes only launches coroutines and returns at once, so episodes may arrive
                // before or after the lines below run.
                getEpisodes(detailsResponse)
                seriesDetails.value = detailsResponse

                changeSeason(1)

                similarSeries.value =
                    accessSeriesUseCase.getRandomSeriesByCategoryId(categoryId = detailsResponse.details.categoryId)
                        .map { series ->
                            series.toUiMediaItem { id, state ->
                                viewModelScope.launch {
                                    // Each toggle from a similar item starts its own coroutine.
                                    accessSeriesUseCase.changeSeriesFavoriteState(id, state)
                                }
                            }
                        }

                uiState.value = UiState.Success
            } catch (_: Throwable) {
                // A failure in either the details or the similar-series fetch ends here, and
                // earlier seriesDetails and similarSeries values are kept.
                uiState.value = UiState.Failure
            }
        }
    }

    private var episodesJob: Job? = null

    private fun getEpisodes(seriesDetails: SeriesDetails) {

        // All seasons become one list, e.g. {1:[a,b], 2:[c]} gives [a,b,c].
        val episodeList = seriesDetails.seasons.values.flatten()

        // Insertion is not ordered against the collector below, which may first emit before these
        // episodes are stored.
        viewModelScope.launch(Dispatchers.IO) {
            accessEpisodesUseCase.insertEpisodes(episodeList)
        }
        Log.d("SeriesDetailsViewModel",episodeList.toString())

        // Collect the episodes of this series grouped by season; a retry replaces the earlier
        // collector.
        episodesJob?.cancel()
        episodesJob = viewModelScope.launch(Dispatchers.IO) {
            accessEpisodesUseCase.getEpisodeOfSeriesAsMap(seriesId)
                .collect { seasonMap ->
                    withContext(context = Dispatchers.Main){
                        episodesMap.value = seasonMap
                        try {
                            // Picks the lowest season, e.g. keys {3,1,2} give 1, and this runs on
                            // every emission. An empty map throws, the error is ignored and the
                            // selection stays unchanged.
                            selectedSeasonNumber.intValue = seasonMap.keys.toList().sorted()[0]
                        }catch (_:Throwable){}
                    }
                }

        }
    }

    fun updateFavoriteState() {
        viewModelScope.launch(Dispatchers.IO) {
            // The new value is the negation of the current flag; isFavoriteState is not set here
            // and only changes when the favorite list emits again.
            accessSeriesUseCase.changeSeriesFavoriteState(seriesId, !isFavoriteState.value)
        }
    }
}
