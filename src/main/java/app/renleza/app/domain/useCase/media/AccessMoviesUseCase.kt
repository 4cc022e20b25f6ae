package app.renleza.app.domain.useCase.media

import app.renleza.app.domain.entities.media.movie.Movie
import app.renleza.app.domain.entities.media.movie.MovieDetails
import app.renleza.app.domain.entities.media.shared.Subtitle
import app.renleza.app.domain.repository.CategoryRepository
import app.renleza.app.domain.repository.MoviesRepository
import app.renleza.app.ui.uiDto.MediaType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import org.koin.core.annotation.Factory

@Factory
class AccessMoviesUseCase(
    private val moviesRepository: MoviesRepository,
    private val categoryRepository: CategoryRepository,
) {
    /**
     * Updates the locally stored movies.
     * @param favorites Set of user's favorite movie IDs.
     * @return Result reported by the repository.
     */
    suspend fun updateMovies(favorites: Set<Int>): Boolean = moviesRepository.updateLocalMovies(favorites)

    /**
     * Inserts a new movie into the repository.
     * @param movie Movie to insert.
     */
    suspend fun insertMovie(movie: Movie) {
        moviesRepository.insertNewMovie(movie)
    }

    /**
     * Gets a flow of movies by category ID.
     * @param categoryId Category identifier.
     * @return Flow of movie list.
     */
    fun getMoviesByCategory(categoryId: Int) = moviesRepository.getMovieByCategory(categoryId)

    /**
     * Gets a flow of favorite movie IDs.
     * @return Flow of list of favorite movie IDs.
     */
    fun getFavoriteMoviesId() = moviesRepository.getFavoriteMoviesIdsAsFlow()

    /**
     * Searches for movies by name across non-locked categories.
     * @param name Search query.
     * @return Flow of filtered movies.
     */
    suspend fun search(name: String): Flow<List<Movie>> {
        // The unlocked category IDs are read once, when search is called. The returned flow keeps
        // filtering against this snapshot, so locking or unlocking a category later has no effect
        // until search is called again.
        val categoriesIds = categoryRepository
            .getNotLockedCategoriesList(MediaType.Movie.title)
            .map { it.id }
            .toHashSet()

        // A movie is dropped unless its categoryId is in the snapshot. If every movie category is
        // locked, each emission comes out as an empty list.
        return moviesRepository.search(name).map { movies ->
            movies.filter { it.categoryId in categoriesIds }
        }
    }

    /**
     * Gets a flow of favorite movies from non-locked categories.
     * @return Flow of favorite movie list.
     */
    suspend fun getFavoriteMovies(): Flow<List<Movie>> {
        // Same one-time snapshot as in search. Un-favoriting still shows up through the repository
        // flow, but lock changes need a fresh call.
        val categoriesIds = categoryRepository
            .getNotLockedCategoriesList(MediaType.Movie.title)
            .map { it.id }
            .toHashSet()

        return moviesRepository.getFavoriteMoviesAsFlow().map { movies ->
            movies.filter { it.categoryId in categoriesIds }
        }
    }

    /**
     * Gets a flow of in-progress movies from non-locked categories.
     * @return Flow of in-progress movie list.
     */
    suspend fun getInProgressMovies(): Flow<List<Movie>> {
        // Built as a HashSet so each membership check during filtering costs constant time, even
        // when the repository emits large lists.
        val categoriesIds = categoryRepository
            .getNotLockedCategoriesList(MediaType.Movie.title)
            .map { it.id }
            .toHashSet()

        // In-progress movies in locked categories are hidden here, not removed. Their stored
        // progress stays in the repository.
        return moviesRepository.getInProgressMovies().map { movies ->
            movies.filter { it.categoryId in categoriesIds }
        }
    }

    /**
     * Gets detailed information for a movie.
     * @param id Movie identifier.
     * @return Movie details.
     */
    suspend fun getMovieDetails(id: Int): MovieDetails {
        return moviesRepository.getMovieDetails(id)
    }

    /**
     * Gets a movie by ID.
     * @param id Movie identifier.
     * @return Movie object.
     */
    suspend fun getMovie(id: Int): Movie {
        return moviesRepository.getMovie(id)!!
    }

    /**
     * Updates the favorite state of a movie.
     * @param id Movie identifier.
     * @param isFavorite New favorite state.
     */
    suspend fun changeMovieFavoriteState(id: Int, isFavorite: Boolean) {
        moviesRepository.updateMovieState(id, isFavorite)
    }

    /**
     * Gets a random list of movies from a category.
     * @param categoryId Category identifier.
     * @return List of random movies.
     */
    suspend fun getRandomMoviesByCategoryId(categoryId: Int): List<Movie> {
        return moviesRepository.getRandomMoviesByCategory(categoryId)
    }

    /**
     * Updates the duration of a movie.
     * @param id Movie identifier.
     * @param duration New duration.
     */
    suspend fun updateMovieDuration(id: Int, duration: Long) {
        moviesRepository.setMovieDuration(id, duration)
    }

    /**
     * Updates the playback progress of a movie.
     * @param id Movie identifier.
     * @param progress New progress.
     */
    suspend fun updateMovieProgress(id: Int, progress: Long) {
        moviesRepository.setMovieProgress(id, progress)
    }

    /**
     * Updates the subtitles for a movie.
     * @param id Movie identifier.
     * @param subtitles New list of subtitles.
     */
    suspend fun updateMovieSubtitles(id: Int, subtitles: List<Subtitle>) {
        moviesRepository.updateMovieSubtitles(
            id = id,
            subtitles = subtitles
        )
    }
}
