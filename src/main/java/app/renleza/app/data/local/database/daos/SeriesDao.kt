/*
 * Reads and writes the series table for listing, favorites, category browsing and search. Favorite
 * queries ignore isLocked, while the category, random and search queries return only unlocked
 * series. Each Flow emits again when the table changes, and each suspend function returns one
 * snapshot.
 */
package app.renleza.app.data.local.database.daos

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import app.renleza.app.data.local.dto.SeriesLocalDto

import kotlinx.coroutines.flow.Flow

@Dao
interface SeriesDao {

    @Query("SELECT * FROM series")
    fun getAllAsFlow(): Flow<List<SeriesLocalDto>>

    @Query("SELECT * FROM series")
    suspend fun getAll(): List<SeriesLocalDto>

    @Query("SELECT * FROM series where isFavorite = 1")
    suspend fun getFavoriteSeries(): List<SeriesLocalDto>

    @Query("SELECT * FROM series where isFavorite = 1")
    fun getFavoriteSeriesAsFlow(): Flow<List<SeriesLocalDto>>

    @Query("SELECT id FROM series where isFavorite = 1")
    fun getFavoriteSeriesIdsAsFlow(): Flow<List<Int>>

    @Query("SELECT id FROM series where isFavorite = 1")
    suspend fun getFavoriteSeriesIds(): List<Int>

    @Query("SELECT * FROM series WHERE category_id = :categoryId and isLocked = 0 ORDER BY added DESC")
    fun getSeriesByCategory(categoryId: Int): Flow<List<SeriesLocalDto>>

    /**
     * Up to 25 unlocked series in a fresh random order on each call, or fewer when the category
     * has fewer.
     */
    @Query("SELECT * FROM series WHERE category_id = :categoryId and isLocked = 0 ORDER BY RANDOM() LIMIT 25")
    suspend fun getRandomSeriesByCategory(categoryId: Int): List<SeriesLocalDto>

    /**
     * A case-insensitive substring match for ASCII letters, newest first; % and _ in the argument
     * act as wildcards.
     */
    @Query("SELECT * FROM series WHERE name LIKE '%' || :name || '%' and isLocked = 0 order by added DESC")
    fun searchSeries(name: String): Flow<List<SeriesLocalDto>>

    @Query("UPDATE series SET isFavorite = :isFavorite WHERE id = :id ")
    suspend fun updateFavoriteState(id: Int, isFavorite: Boolean)

    /**
     * A row that conflicts with a stored one is skipped, so its isFavorite value stays as it was.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertAll(series: List<SeriesLocalDto>)


    @Query("DELETE FROM series")
    suspend fun deleteAll()

}
