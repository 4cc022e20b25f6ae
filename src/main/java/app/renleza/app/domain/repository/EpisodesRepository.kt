/*
 * Declares the episode operations for one series: reading episodes as a flat list or grouped in an
 * Int-keyed map, updating duration or progress per episode, and bulk insertion.
 */
package app.renleza.app.domain.repository

import app.renleza.app.domain.entities.media.series.Episode
import kotlinx.coroutines.flow.Flow

interface EpisodesRepository {
    fun getEpisodeOfSeriesAsMap(seriesId: Int): Flow<Map<Int, List<Episode>>>
    fun getEpisodeOfSeriesAsList(seriesId: Int): Flow<List<Episode>>
     fun getInProgressEpisodeOfSeriesAsList(): Flow<List<Episode>>
    suspend fun updateEpisodeDuration(id: Int, duration: Long)
    suspend fun updateEpisodeProgress(id: Int, progress: Long)
    suspend fun insertEpisodes(episodes: List<Episode>)
    /**
     * The result is nullable, so callers must handle an id with no stored episode.
     */
    suspend fun getEpisodeById(id: Int): Episode?
}
