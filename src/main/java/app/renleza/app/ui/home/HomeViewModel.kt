/*
 * Turns the recently-updated media streams from the last-update use case into UI lists for the
 * home screen. Each list property maps every emitted DTO list element by element and shares the
 * result as a StateFlow in viewModelScope. With lazy sharing, the upstream flow is first collected
 * when a subscriber arrives and runs until the ViewModel's scope is cancelled. Until the first
 * emission, readers see an empty list.
 */
package app.renleza.app.ui.home

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.renleza.app.domain.useCase.media.AccessCategoriesUseCase
import app.renleza.app.domain.useCase.media.AccessChannelsUseCase
import app.renleza.app.domain.useCase.media.AccessLastUpdateUseCase
import app.renleza.app.domain.useCase.media.AccessMoviesUseCase
import app.renleza.app.domain.useCase.media.AccessSeriesUseCase
import app.renleza.app.ui.uiDto.UiMediaItem
import app.renleza.app.ui.uiDto.UiMediaItemWithDetails
import app.renleza.app.ui.uiDto.toUiMediaItem
import app.renleza.app.ui.uiDto.uiMediaItemWithDetails
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import org.koin.android.annotation.KoinViewModel

@KoinViewModel
class HomeViewModel(
    private val accessCategoriesUseCase: AccessCategoriesUseCase,
    private val accessMoviesUseCase: AccessMoviesUseCase,
    private val accessSeriesUseCase: AccessSeriesUseCase,
    private val lastUpdateUseCase: AccessLastUpdateUseCase,
    private val accessChannelsUseCase: AccessChannelsUseCase,
) : ViewModel() {
    /**
     * Compose snapshot state; readers recompose only when a list that differs by equals is
     * assigned.
     */
    val lastUpdates = mutableStateOf<List<UiMediaItem>>(emptyList())

    /**
     * Unlike the movie and series lists, items here go through uiMediaItemWithDetails, so this
     * list carries the details type.
     */
    val lastUpdateAll: StateFlow<List<UiMediaItemWithDetails>> =
        lastUpdateUseCase.getAll().map { result ->
            result.map { dto -> dto.uiMediaItemWithDetails() }
        }.stateIn(viewModelScope, started = SharingStarted.Lazily, initialValue = emptyList())


   val lastUpdateMovies: StateFlow<List<UiMediaItem>> =  lastUpdateUseCase.getAllMovies().map { result->
       result.map{dto -> dto.toUiMediaItem() }
    }.stateIn(viewModelScope, started = SharingStarted.Lazily, initialValue = emptyList())

    val lastUpdateSeries: StateFlow<List<UiMediaItem>> =
        lastUpdateUseCase.getAllSeries().map { result ->
            result.map { dto -> dto.toUiMediaItem() }
        }.stateIn(viewModelScope, started = SharingStarted.Lazily, initialValue = emptyList())
}
