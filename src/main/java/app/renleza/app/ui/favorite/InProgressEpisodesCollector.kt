package app.renleza.app.ui.favorite

import app.renleza.app.ui.uiDto.UiMediaItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

internal class InProgressEpisodesCollector(private val viewModel: FavoriteViewModel) : FlowCollector<List<UiMediaItem>> {
    /**
     * Emits into inProgressEpisodesFlow on Dispatchers.Main, whatever dispatcher the upstream
     * mapping runs on.
     */
    override suspend fun emit(value: List<UiMediaItem>) = withContext(Dispatchers.Main) { 
        viewModel.inProgressEpisodesFlow.emit(value) 
    }
}
