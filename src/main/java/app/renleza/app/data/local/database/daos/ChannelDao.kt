/*
 * Reads and writes the channel table, which holds per-channel favorite and lock flags. Each read
 * comes either as a Flow, which emits again when the table changes, or as a suspend call that
 * returns one snapshot. Favorite queries ignore isLocked, while the category and search queries
 * return only unlocked channels.
 */
package app.renleza.app.data.local.database.daos

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import app.renleza.app.data.local.dto.ChannelLocalDto

import kotlinx.coroutines.flow.Flow

@Dao
interface ChannelDao {

    @Query("SELECT * FROM channel")
    fun getAllAsFlow(): Flow<List<ChannelLocalDto>>

    @Query("SELECT * FROM channel")
    suspend fun getAll(): List<ChannelLocalDto>

    @Query("SELECT * FROM channel WHERE id = :id")
    suspend fun getChannelById(id: Int): ChannelLocalDto

    @Query("SELECT * FROM channel WHERE isFavorite = 1")
    fun getFavoriteChannelsAsFlow(): Flow<List<ChannelLocalDto>>

    @Query("SELECT * FROM channel WHERE isFavorite = 1")
    suspend fun getFavoriteChannels(): List<ChannelLocalDto>

    @Query("SELECT id FROM channel WHERE isFavorite = 1")
    suspend fun getFavoriteChannelsIds(): List<Int>

    @Query("SELECT * FROM channel WHERE category_id = :categoryId and isLocked = 0")
    fun getChannelsByCategory(categoryId: Int): Flow<List<ChannelLocalDto>>

    /**
     * Matches any name that contains the argument; SQLite LIKE ignores case for ASCII letters, an
     * empty string matches every non-null name, and % or _ in the argument act as wildcards.
     */
    @Query("SELECT * FROM channel WHERE name LIKE '%' || :name || '%' and isLocked = 0")
    fun searchChannels(name: String): Flow<List<ChannelLocalDto>>

    /**
     * Room stores the Boolean as 1 or 0, which is what the isFavorite = 1 filters above compare
     * against.
     */
    @Query("UPDATE channel SET isFavorite = :isFavorite WHERE id = :id")
    suspend fun updateFavoriteState(id: Int, isFavorite: Boolean)

    /**
     * Rows that conflict with stored ones are skipped, so the existing favorite state survives a
     * repeated insert.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertAll(channels: List<ChannelLocalDto>)


    @Query("DELETE FROM channel")
    suspend fun deleteAll()

}
