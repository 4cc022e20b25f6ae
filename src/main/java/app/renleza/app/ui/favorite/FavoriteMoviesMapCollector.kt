package app.renleza.app.ui.favorite

import app.renleza.app.domain.entities.media.movie.Movie
import app.renleza.app.ui.uiDto.UiMediaItem
import app.renleza.app.ui.uiDto.toUiMediaItem
import kotlinx.coroutines.flow.FlowCollector

class FavoriteMoviesMapCollector(
    private val collector: FlowCollector<List<UiMediaItem>>,
    private val model: FavoriteViewModel
) : FlowCollector<List<Movie>> {
    override suspend fun emit(value: List<Movie>) {
        collector.emit(
            value.map {
                // Every mapped movie gets its own toggle instance; all share the same model and
                // its viewModelScope.
                it.toUiMediaItem(MovieFavoriteToggleLambda(model))
            }
        )
    }
}
