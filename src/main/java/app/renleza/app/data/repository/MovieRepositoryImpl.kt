/*
 * Serves movie data to the domain layer from two sources: a remote API whose responses are
 * decrypted and parsed with Gson, and a local DAO that stores the catalogue with favorite,
 * progress and subtitle state. Remote movies are merged with locally saved duration and progress,
 * and with a caller-supplied set of favorite ids, before being returned or stored.
 * updateLocalMovies builds on getMoviesFromApi to refresh the local table, while the read methods
 * map DAO rows to Movie, mostly as Flows that re-emit on each database change.
 */
package app.renleza.app.data.repository

import app.renleza.app.data.local.database.daos.MovieDao
import app.renleza.app.data.local.dto.toMoviesLocalDto
import app.renleza.app.data.local.dto.toMovie
import app.renleza.app.data.remote.dto.response.movieDetails.MovieData
import app.renleza.app.data.remote.dto.response.movieDetails.toMovieDetails
import app.renleza.app.data.remote.dto.response.movieStreams.MovieStreamsData
import app.renleza.app.data.remote.dto.response.movieStreams.toMovie
import app.renleza.app.data.remote.retrofit.RetrofitWrapper
import app.renleza.app.domain.entities.media.DurationAndProgress
import app.renleza.app.domain.entities.media.movie.Movie
import app.renleza.app.domain.entities.media.movie.MovieDetails
import app.renleza.app.domain.entities.media.shared.Subtitle
import app.renleza.app.domain.repository.MoviesRepository
import com.zalvetor.app.common.decryptData
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import org.koin.core.annotation.Single

@Single
class MovieRepositoryImpl(
    private val retrofitWrapper: RetrofitWrapper,
    private val moviesDao: MovieDao,
) : MoviesRepository {
    /**
     * Details are always fetched from the network and never cached; with no try here, network or
     * decryption errors reach the caller.
     */
    override suspend fun getMovieDetails(id: Int): MovieDetails {
        val res = retrofitWrapper.instance.getMovieInfo(id)
        // The TypeToken gives decryptData the concrete target type for the Gson parse.
        val listType = object : TypeToken<MovieData>() {}.type
        val data = decryptData<MovieData>(res.data, listType)
        return data.toMovieDetails()
    }

    /**
     * A single inserted movie is always stored as not favorite and not locked, with order 0.
     */
    override suspend fun insertNewMovie(movie: Movie) {
        moviesDao.insertAll(
            listOf(
                movie.toMoviesLocalDto(
                    isFavorite = false,
                    isLocked = false,
                    order = 0
                )
            )
        )
    }

    override suspend fun getMoviesFromApi(favorites: Set<Int>): List<Movie> {
        // Any failure here, whether network, decryption or cast, is thrown on, so callers can tell
        // a failed fetch from an empty catalogue.
        return try {
            val res = retrofitWrapper.instance.getMovies()
            val listType = object : TypeToken<List<MovieStreamsData>>() {}.type
            val movies = decryptData<List<MovieStreamsData>>(res.data, listType)
            // Saved progress is grouped by internal id so each remote movie can be looked up by
            // its id; if one id has several rows, only the first is used.
            val moviesInProgress = moviesDao.getDurationAndProgress().groupBy { it.internalId }
            movies.map { movieStreamsData ->
                val movieDurAndProg =
                    try {
                        // When no row exists for the id, the map returns null and !! throws, which
                        // the catch turns into a default value.
                        moviesInProgress[movieStreamsData.id]!![0]
                    } catch (e: Throwable) {
                        // For example, a movie with id 7 and no saved progress gets
                        // DurationAndProgress(7, 0, 0), meaning zero duration and zero progress.
                        DurationAndProgress(movieStreamsData.id, 0, 0)
                    }
                // The favorite flag comes only from the caller's set, not from the database.
                movieStreamsData.toMovie(movieDurAndProg, favorites.contains(movieStreamsData.id))
            }
        } catch (e: Throwable) {
            throw e
        }
    }

    override suspend fun getAllMoviesFromDatabase(): Flow<List<Movie>> {
        // Each database emission is mapped in full, so observers get a new list of Movie whenever
        // the table changes.
        return moviesDao.getAllAsFlow().map { movies ->
            movies.map {
                it.toMovie()
            }
        }
    }

    override suspend fun updateMovieState(id: Int, isFavorite: Boolean) {
        moviesDao.updateFavoriteState(id, isFavorite)
    }

    /**
     * The same favorites set marks movies both during the fetch and in the stored rows, so stored
     * favorite state matches the caller's set.
     */
    override suspend fun updateLocalMovies(favorites: Set<Int>): Boolean {
        return try {
            // A failed fetch throws here, so false is returned. The index becomes order, which keeps
            // the API's order.
            val res = getMoviesFromApi(favorites).mapIndexed { index, movie ->
                movie.toMoviesLocalDto(
                    isFavorite = favorites.contains(movie.id),
                    isLocked = false,
                    order = index
                )
            }
            moviesDao.insertAll(res)
            true
        } catch (e: Throwable) {
            // Insert failures are also reported as false, not only failed fetches.
            false
        }
    }

    override suspend fun getFavoriteMoviesAsFlow(): Flow<List<Movie>> {
        return moviesDao.getFavoriteMoviesAsFlow().map { it.map { m -> m.toMovie() } }
    }

    override suspend fun getFavoriteMovies(): List<Movie> {
        return moviesDao.getFavoriteMovies().map { it.toMovie() }
    }

    override suspend fun getInProgressMovies(): Flow<List<Movie>> {
        // Which movies count as in progress is decided by the DAO query; this method only maps the
        // rows.
        return moviesDao.getMoviesInProgressAsFlow().map { it.map { movie -> movie.toMovie() } }
    }

    override fun getFavoriteMoviesIdsAsFlow(): Flow<List<Int>> {
        return moviesDao.getFavoriteMoviesIdsAsFlow()
    }

    override suspend fun setMovieDuration(id: Int, duration: Long) {
        moviesDao.updateDuration(id, duration)
    }

    override suspend fun setMovieProgress(id: Int, progress: Long) {
        moviesDao.updateProgressState(id, progress)
    }

    override fun getDurationAndProgress(): Flow<List<DurationAndProgress>> {
        return moviesDao.getDurationAndProgressAsFlow()
    }

    override suspend fun getRandomMoviesByCategory(categoryId: Int): List<Movie> {
        return moviesDao.getRandomMoviesByCategoryId(categoryId).map { it.toMovie() }
    }

    override fun getMovieByCategory(id: Int): Flow<List<Movie>> {
        return moviesDao.getMoviesByCategory(id).map { it.map { m -> m.toMovie() } }
    }

    override suspend fun updateMovieSubtitles(id: Int, subtitles: List<Subtitle>) {
        moviesDao.updateSubtitles(id, subtitles)
    }

    override suspend fun getMovie(id: Int): Movie {
        return moviesDao.getMovie(id).toMovie()
    }

    override fun search(name: String): Flow<List<Movie>> {
        // The name is passed to the DAO unchanged, so matching rules and case handling depend on
        // its query.
        return moviesDao.searchMovies(name).map { m -> m.map { it.toMovie() } }
    }
}
