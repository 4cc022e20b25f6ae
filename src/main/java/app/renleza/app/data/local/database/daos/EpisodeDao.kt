/*
 * Stores episodes linked to a series by series_id and tracks playback through the progress,
 * duration and lastWatched columns. Progress and duration are written by separate updates. A row
 * counts as in progress once progress is above zero.
 */
package app.renleza.app.data.local.database.daos

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import app.renleza.app.data.local.dto.EpisodeLocalDto
import app.renleza.app.domain.entities.media.DurationAndProgress

import kotlinx.coroutines.flow.Flow

@Dao
interface EpisodeDao {


    @Query("SELECT * from episode where series_id = :seriesId")
    fun getEpisodesOfSeries(seriesId: Int): Flow<List<EpisodeLocalDto>>

    /**
     * Most recently watched first; an episode with progress 0 never appears, even if it was
     * opened.
     */
    @Query("Select * FROM episode where progress > 0 order by lastWatched Desc")
    fun getInProgressEpisodes(): Flow<List<EpisodeLocalDto>>

    @Query("Select * FROM episode where id = :id")
    suspend fun getEpisodeById(id: Int): EpisodeLocalDto?

    @Query("UPDATE episode SET progress = :progress WHERE id = :id")
    suspend fun setEpisodeProgress(id: Int, progress: Long)

    @Query("UPDATE episode SET duration = :duration WHERE id = :id")
    suspend fun setEpisodeDuration(id: Int, duration: Long)

    /**
     * Room fills each DurationAndProgress from the three selected columns, in the same order as
     * getInProgressEpisodes.
     */
    @Query("Select id, duration, progress from episode where progress > 0 order by lastWatched Desc")
    suspend fun getDurationAndProgress(): List<DurationAndProgress>

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertAll(episodes: List<EpisodeLocalDto>)


    @Query("DELETE FROM episode")
    suspend fun deleteAll()

}
