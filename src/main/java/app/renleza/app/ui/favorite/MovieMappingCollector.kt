package app.renleza.app.ui.favorite

import app.renleza.app.domain.entities.media.movie.Movie
import app.renleza.app.ui.uiDto.UiMediaItem
import app.renleza.app.ui.uiDto.toUiMediaItem
import kotlinx.coroutines.flow.FlowCollector

class MovieMappingCollector(
    private val collector: FlowCollector<List<UiMediaItem>>,
    private val viewModel: FavoriteViewModel
) : FlowCollector<List<Movie>> {
    override suspend fun emit(value: List<Movie>) {
        // getInProgressMoviesCallback runs once per movie; an empty upstream list still emits an
        // empty list downstream.
        val mappedList = value.map { movie ->
            movie.toUiMediaItem(onUpdate = getInProgressMoviesCallback(viewModel))
        }
        collector.emit(mappedList)
    }
}
