package app.renleza.app.ui.favorite

internal class FavoriteSeriesStateSetter(
    private val model: FavoriteViewModel,
    private val id: Int,
    private val isFav: Boolean
) {
    /**
     * Suspends until the use case returns; the toggle lambda launches it.
     */
    suspend fun execute() {
        model.seriesUseCase.changeSeriesFavoriteState(id, isFav)
    }
}
