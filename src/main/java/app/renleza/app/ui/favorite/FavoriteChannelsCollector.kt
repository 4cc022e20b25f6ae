package app.renleza.app.ui.favorite

import app.renleza.app.ui.uiDto.UiMediaItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

internal class FavoriteChannelsCollector(private val model: FavoriteViewModel) :
    FlowCollector<List<UiMediaItem>> {
    override suspend fun emit(value: List<UiMediaItem>) {
        // Emission into the view model's flow always happens on the main dispatcher, whatever
        // thread the upstream runs on.
        withContext(Dispatchers.Main) {
            model.favoriteChannelsFlow.emit(value)
        }
    }
}
