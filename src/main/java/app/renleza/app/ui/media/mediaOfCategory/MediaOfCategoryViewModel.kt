/*
 * Exposes one category's media as UI items, choosing movies, live channels or series by the type
 * string. The init block runs the matching loader, which replaces mediaItems with the use case's
 * category flow. Each emitted list is mapped to UiMediaItem and held as a StateFlow in
 * viewModelScope. Each item gets a callback that writes its favorite state back through the same
 * use case.
 */
package app.renleza.app.ui.media.mediaOfCategory

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.renleza.app.domain.useCase.media.AccessChannelsUseCase
import app.renleza.app.domain.useCase.media.AccessMoviesUseCase
import app.renleza.app.domain.useCase.media.AccessSeriesUseCase
import app.renleza.app.ui.uiDto.UiMediaItem
import app.renleza.app.ui.uiDto.toUiMediaItem
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class MediaOfCategoryViewModel(
 private val id: Int,
 private val categoryName: String,
 private val type: String,
 private val accessChannelsUseCase: AccessChannelsUseCase,
 private val accessSeriesUseCase: AccessSeriesUseCase,
 private val accessMoviesUseCase: AccessMoviesUseCase
): ViewModel(){
    /**
     * A var so a loader can swap in the derived flow; readers should fetch it after construction.
     */
    var mediaItems: StateFlow<List<UiMediaItem>> = MutableStateFlow(listOf())
    init {
        // Matching is case-insensitive, so "Movie" or "LIVE" also select a loader.
        Log.d("MediaOfCategoryViewModel",type)
        // Pick the media source by category type; unknown types keep the empty list
        when(type.lowercase()){
            "movie"->getMovies()
            "live"->getChannels()
            "series"-> getSeries()
        }
    }

    private fun getMovies(){
        // Lazily starts the query on the first collector and keeps it until viewModelScope ends;
        // emptyList is shown before the first emission.
        mediaItems = accessMoviesUseCase
            .getMoviesByCategory(categoryId = id)
            .map { it.map { it.toUiMediaItem { mediaId, isFavorite ->
                viewModelScope.launch {
                    // Runs in viewModelScope, so the callback returns at once and the write is
                    // cancelled with the ViewModel.
                    accessMoviesUseCase.changeMovieFavoriteState(mediaId, isFavorite)
                }
            } } }
            .stateIn(viewModelScope, SharingStarted.Lazily, emptyList())
    }

    private fun getSeries(){
        // Same pipeline as getMovies, but reading and writing series.
        mediaItems = accessSeriesUseCase.getSeriesByCategory(categoryId = id)
            .map { it.map { it.toUiMediaItem { mediaId, isFavorite ->
                viewModelScope.launch {
                    accessSeriesUseCase.changeSeriesFavoriteState(mediaId, isFavorite) }
            } } }
            .stateIn(viewModelScope, SharingStarted.Lazily, emptyList())
    }

    private fun getChannels(){
        // Same pipeline again, for live channels.
        mediaItems = accessChannelsUseCase.getChannelsByCategory(categoryId = id)
            .map { it.map { it.toUiMediaItem { mediaId, isFavorite ->
                viewModelScope.launch {
                    accessChannelsUseCase.changeChannelFavoriteState(mediaId, isFavorite) }
            } } }
            .stateIn(viewModelScope, SharingStarted.Lazily, emptyList())
    }
}
