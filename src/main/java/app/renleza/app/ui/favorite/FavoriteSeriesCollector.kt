package app.renleza.app.ui.favorite

import app.renleza.app.ui.uiDto.UiMediaItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

internal class FavoriteSeriesCollector(private val viewModel: FavoriteViewModel) : FlowCollector<List<UiMediaItem>> {
    /**
     * Switches to Dispatchers.Main before emitting, so favoriteSeriesFlow is always fed on the
     * main thread.
     */
    override suspend fun emit(value: List<UiMediaItem>) = withContext(Dispatchers.Main) { 
        viewModel.favoriteSeriesFlow.emit(value) 
    }
}
