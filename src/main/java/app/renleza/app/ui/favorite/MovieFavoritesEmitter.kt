package app.renleza.app.ui.favorite

import app.renleza.app.ui.uiDto.UiMediaItem

internal class MovieFavoritesEmitter(
    private val model: FavoriteViewModel,
    private val value: List<UiMediaItem>
) {
    /**
     * MovieFavoritesCollector calls this inside withContext on the main dispatcher.
     */
    suspend fun execute() {
        model.favoriteMoviesFlow.emit(value)
    }
}
