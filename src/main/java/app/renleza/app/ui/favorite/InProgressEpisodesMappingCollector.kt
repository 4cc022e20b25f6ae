package app.renleza.app.ui.favorite

import app.renleza.app.domain.entities.media.series.Episode
import app.renleza.app.ui.uiDto.UiMediaItem
import app.renleza.app.ui.uiDto.toUiMediaItem
import kotlinx.coroutines.flow.FlowCollector

class InProgressEpisodesMappingCollector(
    private val collector: FlowCollector<List<UiMediaItem>>
) : FlowCollector<List<Episode>> {
    override suspend fun emit(value: List<Episode>) {
        // Unlike series, episodes are mapped without a toggle callback; list order and size are
        // kept.
        val mapped = value.map { it.toUiMediaItem() }
        collector.emit(mapped)
    }
}
