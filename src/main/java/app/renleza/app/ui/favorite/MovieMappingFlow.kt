package app.renleza.app.ui.favorite

import app.renleza.app.domain.entities.media.movie.Movie
import app.renleza.app.ui.uiDto.UiMediaItem
import kotlinx.coroutines.flow.FlowCollector

class MovieMappingFlow(
    private val upstream: kotlinx.coroutines.flow.Flow<List<Movie>>,
    private val viewModel: FavoriteViewModel
) : kotlinx.coroutines.flow.Flow<List<UiMediaItem>> {
    override suspend fun collect(collector: FlowCollector<List<UiMediaItem>>) {
        // Each collect call collects upstream anew with its own mapping collector; nothing is
        // shared between collectors.
        upstream.collect(MovieMappingCollector(collector, viewModel))
    }
}
