package app.renleza.app.ui.favorite

import app.renleza.app.domain.entities.media.series.Series
import app.renleza.app.ui.uiDto.UiMediaItem
import app.renleza.app.ui.uiDto.toUiMediaItem
import kotlinx.coroutines.flow.FlowCollector

class FavoriteSeriesMappingCollector(
    private val collector: FlowCollector<List<UiMediaItem>>,
    private val viewModel: FavoriteViewModel
) : FlowCollector<List<Series>> {
    override suspend fun emit(value: List<Series>) {
        // Each series gets its own FavoriteSeriesToggle bound to the view model; an empty list
        // emits an empty list.
        val mapped = value.map { it.toUiMediaItem(FavoriteSeriesToggle(viewModel)) }
        collector.emit(mapped)
    }
}
