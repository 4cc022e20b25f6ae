package app.renleza.app.ui.favorite

import androidx.lifecycle.viewModelScope
import app.renleza.app.domain.entities.media.Channel
import app.renleza.app.ui.uiDto.UiMediaItem
import app.renleza.app.ui.uiDto.toUiMediaItem
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class FavoriteChannelsMapCollector(
    private val collector: FlowCollector<List<UiMediaItem>>,
    private val model: FavoriteViewModel
) : FlowCollector<List<Channel>> {
    /**
     * Each upstream list is mapped whole and passed on; an empty list yields an empty UI list.
     */
    override suspend fun emit(value: List<Channel>) {
        collector.emit(
            value.map {
                it.toUiMediaItem { channelId, isFav ->
                    model.viewModelScope.launch {
                        model.channelsUseCase.changeChannelFavoriteState(channelId, isFav)
                    }
                }
            }
        )
    }
}
