package app.renleza.app.ui.favorite

import app.renleza.app.domain.entities.media.series.Episode
import app.renleza.app.ui.uiDto.UiMediaItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class InProgressEpisodesMappedFlow(
    private val upstream: Flow<List<Episode>>
) : Flow<List<UiMediaItem>> {
    /**
     * Nothing reads upstream until collect is called, and each call re-collects it from the start.
     */
    override suspend fun collect(collector: FlowCollector<List<UiMediaItem>>) {
        upstream.collect(InProgressEpisodesMappingCollector(collector))
    }
}
