/*
 * Data access for the Movies table: listing, favorites, playback progress, duration, subtitles and
 * search. Most reads hide rows with isLocked = 1; the favorite queries do not. The Flow queries
 * emit again whenever an observed table changes, and the suspend ones return one snapshot.
 * Progress, duration and subtitles are written one column at a time by id.
 */
package app.renleza.app.data.local.database.daos

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.MapColumn
import androidx.room.OnConflictStrategy
import androidx.room.Query

import app.renleza.app.data.local.dto.MoviesLocalDto
import app.renleza.app.domain.entities.media.DurationAndProgress
import app.renleza.app.domain.entities.media.shared.Subtitle

import kotlinx.coroutines.flow.Flow

@Dao
interface MovieDao {

    // The join keeps only movies whose category still exists
    @Query("Select Movies.*" +
            " from Movies" +
            " inner join category" +
            " on category.id = Movies.category_id" +
            " WHERE Movies.isLocked = 0 ORDER BY Movies.added DESC")
    /**
     * Because the query reads category as well, this Flow also emits again when only the category
     * table changes.
     */
    fun getAllAsFlow(): Flow<List<MoviesLocalDto>>

    @Query("SELECT * FROM Movies")
    suspend fun getAll(): List<MoviesLocalDto>

    @Query("Select * FROM Movies where isLocked = 0 AND progress > 0 order by lastWatched Desc")
    fun getMoviesInProgressAsFlow(): Flow<List<MoviesLocalDto>>

    /**
     * Each key is a movie id and each value is its progress; only unlocked movies with progress
     * above zero appear, so a movie with no progress has no key.
     */
    @Query("Select id, progress FROM Movies where isLocked = 0 AND progress > 0 order by lastWatched DESC")
    suspend fun getProgressTime(): Map<@MapColumn(columnName = "id") Int, @MapColumn(columnName = "progress") Long>

    /**
     * Only movies with a known duration above zero appear, keyed by id.
     */
    @Query("SELECT id, duration FROM Movies where isLocked = 0 AND duration > 0 order by added DESC")
    suspend fun getDuration(): Map<@MapColumn(columnName = "id") Int, @MapColumn(columnName = "duration") Long>

    @Query("SELECT id, duration, progress FROM Movies where isLocked = 0 AND progress > 0 order by lastWatched DESC")
    suspend fun getDurationAndProgress(): List<DurationAndProgress>

    /**
     * Selects whole rows, and Room maps only the columns that DurationAndProgress declares.
     */
    @Query("SELECT * FROM Movies where isLocked = 0 AND progress > 0 order by lastWatched DESC")
    fun getDurationAndProgressAsFlow(): Flow<List<DurationAndProgress>>

    @Query("SELECT * FROM Movies WHERE id = :id")
    suspend fun getMovie(id: Int): MoviesLocalDto

    @Query("SELECT * FROM Movies WHERE isFavorite = 1")
    fun getFavoriteMoviesAsFlow(): Flow<List<MoviesLocalDto>>

    @Query("SELECT * FROM Movies WHERE isFavorite = 1")
    suspend fun getFavoriteMovies(): List<MoviesLocalDto>

    @Query("SELECT id FROM Movies WHERE isFavorite = 1")
    fun getFavoriteMoviesIdsAsFlow(): Flow<List<Int>>

    @Query("SELECT id FROM Movies WHERE isFavorite = 1")
    suspend fun getFavoriteMoviesIds(): List<Int>

    @Query("SELECT * FROM Movies WHERE category_id = :categoryId and isLocked = 0 ORDER BY added DESC")
    fun getMoviesByCategory(categoryId: Int): Flow<List<MoviesLocalDto>>

    /**
     * Returns up to 25 unlocked movies in a new random order on each call, or fewer if the
     * category holds fewer.
     */
    @Query("SELECT * FROM Movies WHERE category_id = :categoryId and isLocked = 0 ORDER BY RANDOM() LIMIT 25")
    suspend fun getRandomMoviesByCategoryId(categoryId: Int): List<MoviesLocalDto>

    /**
     * Substring match, case-insensitive for ASCII, with the newest added first; an empty name
     * returns every unlocked movie that has a name.
     */
    @Query("SELECT * FROM Movies WHERE name LIKE '%' || :name || '%' and isLocked = 0 order by added DESC")
    fun searchMovies(name: String): Flow<List<MoviesLocalDto>>

    @Query("UPDATE Movies SET isFavorite = :isFavorite WHERE id = :id ")
    suspend fun updateFavoriteState(id: Int, isFavorite: Boolean)

    @Query("UPDATE Movies SET progress = :progress WHERE id = :id")
    suspend fun updateProgressState(id: Int, progress: Long)

    /**
     * The list is turned into JSON text by the database's registered converter before the update
     * runs.
     */
    @Query("UPDATE Movies SET subtitles = :subtitles WHERE id = :id")
    suspend fun updateSubtitles(id: Int, subtitles: List<Subtitle>)

    @Query("UPDATE Movies SET duration = :duration WHERE id = :id")
    suspend fun updateDuration(id: Int, duration: Long)

    /**
     * Conflicting rows are skipped, so stored progress, favorites and subtitles are not
     * overwritten by a repeated insert.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertAll(movies: List<MoviesLocalDto>)

    @Query("DELETE FROM Movies")
    suspend fun deleteAll()

}
