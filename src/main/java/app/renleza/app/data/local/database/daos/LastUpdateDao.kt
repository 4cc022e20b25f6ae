/*
 * Reads and writes the lastUpdates table, split by the category_type values 'VOD' and 'TVSHOW'.
 * The Flow queries emit again on each table change, and inserts skip conflicting rows.
 */
package app.renleza.app.data.local.database.daos

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import app.renleza.app.data.local.dto.LastUpdateLocalDto

import kotlinx.coroutines.flow.Flow

@Dao
interface LastUpdateDao {

    @Query("SELECT * FROM lastUpdates")
    fun getAllAsFlow(): Flow<List<LastUpdateLocalDto>>

    @Query("SELECT * FROM lastUpdates")
    suspend fun getAll(): List<LastUpdateLocalDto>

    @Query("SELECT * FROM lastUpdates where category_type = 'VOD'")
    fun getAllMoviesAsFlow(): Flow<List<LastUpdateLocalDto>>

    @Query("SELECT * FROM lastUpdates where category_type = 'TVSHOW'")
    fun getAllSeriesAsFlow(): Flow<List<LastUpdateLocalDto>>

    /**
     * Looks up the row whose content_id equals the given id, not the row's own id column.
     */
    @Query("SELECT * FROM lastUpdates where content_id = :id")
    suspend fun getEpisodeById(id: Int): LastUpdateLocalDto

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertAll(lastUpdates: List<LastUpdateLocalDto>)


    @Query("DELETE FROM lastUpdates")
    suspend fun deleteAll()
}
