package app.renleza.app.ui.favorite

import app.renleza.app.ui.uiDto.UiMediaItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector

// Publishes each received list to the view model's flow on the main dispatcher.
class InProgressMoviesCollector(
    private val viewModel: FavoriteViewModel
) : FlowCollector<List<UiMediaItem>> {
    override suspend fun emit(value: List<UiMediaItem>) {
        // Only this hand-off runs on Main; upstream mapping stays on the collecting dispatcher
        // until emit returns.
        Dispatchers.Main.let { withContext(it) {
            viewModel.inProgressMoviesFlow.emit(value)
        } }
    }
}
