package app.renleza.app.ui.favorite

import app.renleza.app.domain.entities.media.Channel
import app.renleza.app.ui.uiDto.UiMediaItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FavoriteChannelsMapFlow(
    private val upstream: Flow<List<Channel>>,
    private val model: FavoriteViewModel
) : Flow<List<UiMediaItem>> {
    /**
     * Cold: nothing runs until collected, and each collect starts a separate upstream collection
     * with a fresh mapper.
     */
    override suspend fun collect(collector: FlowCollector<List<UiMediaItem>>) {
        upstream.collect(FavoriteChannelsMapCollector(collector, model))
    }
}
