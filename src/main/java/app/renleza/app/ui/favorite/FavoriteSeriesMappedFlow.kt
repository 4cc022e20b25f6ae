package app.renleza.app.ui.favorite

import app.renleza.app.domain.entities.media.series.Series
import app.renleza.app.ui.uiDto.UiMediaItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FavoriteSeriesMappedFlow(
    private val upstream: Flow<List<Series>>,
    private val viewModel: FavoriteViewModel
) : Flow<List<UiMediaItem>> {
    /**
     * Nothing reads upstream until collect is called, and each call collects it again from the
     * start.
     */
    override suspend fun collect(collector: FlowCollector<List<UiMediaItem>>) {
        upstream.collect(FavoriteSeriesMappingCollector(collector, viewModel))
    }
}
