/*
 * Declares the movie operations: Flows of all, in-progress, per-category, favorite and searched
 * movies, one-shot detail and random lookups, favorite toggling, subtitle updates, and per-movie
 * duration and progress writes.
 */
package app.renleza.app.domain.repository

import app.renleza.app.domain.entities.media.DurationAndProgress
import app.renleza.app.domain.entities.media.movie.Movie
import app.renleza.app.domain.entities.media.movie.MovieDetails
import app.renleza.app.domain.entities.media.shared.Subtitle
import kotlinx.coroutines.flow.Flow

interface MoviesRepository {
    /**
     * The function suspends and also returns a Flow, so it must be called inside a coroutine
     * before the Flow can be collected.
     */
    suspend fun getAllMoviesFromDatabase(): kotlinx.coroutines.flow.Flow<List<Movie>>
    suspend fun insertNewMovie(movie: Movie)
    suspend fun  getInProgressMovies(): Flow<List<Movie>>
    fun getMovieByCategory(id: Int): Flow<List<Movie>>
    suspend fun getMovieDetails(id : Int) : MovieDetails
    suspend fun  getFavoriteMovies() : List<Movie>
    suspend fun updateMovieState(id: Int, isFavorite: Boolean)
    fun search(name : String) : Flow<List<Movie>>
    suspend fun  getFavoriteMoviesAsFlow() : Flow<List<Movie>>
    /**
     * This yields only ids, not whole movies, and needs no coroutine to obtain.
     */
    fun  getFavoriteMoviesIdsAsFlow() : Flow<List<Int>>
    fun getDurationAndProgress() : Flow<List<DurationAndProgress>>
    /**
     * The caller passes in the favorite ids as a set, so duplicates collapse;
     * SeriesRepository.updateLocalSeries takes the same argument.
     */
    suspend fun updateLocalMovies(favorites : Set<Int>) : Boolean
    suspend fun getMoviesFromApi(favorites : Set<Int>) : List<Movie>
    suspend fun updateMovieSubtitles(id: Int, subtitles: List<Subtitle>)
    suspend fun getRandomMoviesByCategory(categoryId: Int): List<Movie>
    /**
     * The result is nullable, so an unknown id must be handled by the caller.
     */
    suspend fun getMovie(id: Int): Movie?
    suspend fun setMovieDuration(id : Int , duration : Long)
    /**
     * This pairs with setMovieDuration, and both take Long values for one movie id.
     */
    suspend  fun setMovieProgress(id : Int , progress : Long)
}
