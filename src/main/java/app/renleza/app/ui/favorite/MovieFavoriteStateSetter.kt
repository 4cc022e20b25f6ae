package app.renleza.app.ui.favorite

internal class MovieFavoriteStateSetter(
    private val model: FavoriteViewModel,
    private val id: Int,
    private val isFav: Boolean
) {
    /**
     * Suspends until the use case returns; the toggle lambda launches it.
     */
    suspend fun execute() {
        model.moviesUseCase.changeMovieFavoriteState(id, isFav)
    }
}
