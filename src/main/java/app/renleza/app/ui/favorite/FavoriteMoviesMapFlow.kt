package app.renleza.app.ui.favorite

import app.renleza.app.domain.entities.media.movie.Movie
import app.renleza.app.ui.uiDto.UiMediaItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FavoriteMoviesMapFlow(
    private val upstream: Flow<List<Movie>>,
    private val model: FavoriteViewModel
) : Flow<List<UiMediaItem>> {
    /**
     * Cold: each collect starts its own upstream collection; nothing is mapped before a collector
     * subscribes.
     */
    override suspend fun collect(collector: FlowCollector<List<UiMediaItem>>) {
        upstream.collect(FavoriteMoviesMapCollector(collector, model))
    }
}
