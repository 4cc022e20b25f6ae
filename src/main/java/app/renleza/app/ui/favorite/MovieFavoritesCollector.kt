package app.renleza.app.ui.favorite

import app.renleza.app.ui.uiDto.UiMediaItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

internal class MovieFavoritesCollector(private val model: FavoriteViewModel) :
    FlowCollector<List<UiMediaItem>> {
    override suspend fun emit(value: List<UiMediaItem>) {
        // Switches to the main dispatcher so the emit never runs on the upstream's thread.
        withContext(Dispatchers.Main) {
            MovieFavoritesEmitter(model, value).execute()
        }
    }
}
