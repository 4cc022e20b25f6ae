/*
 * Adapts an episode DAO to the domain episode repository, turning stored rows into Episode objects
 * with toEpisode and back with toLocal. Read methods return Flows that re-map each list the DAO
 * emits, so callers see changes as they are stored. Inserting first reads every stored
 * duration/progress record so that re-inserted episodes keep their playback state. The update
 * methods write duration or progress for one id straight through the DAO.
 */
package app.renleza.app.data.repository

import app.renleza.app.data.local.database.daos.EpisodeDao
import app.renleza.app.data.local.dto.toEpisode
import app.renleza.app.data.local.dto.toLocal
import app.renleza.app.domain.entities.media.DurationAndProgress
import app.renleza.app.domain.entities.media.series.Episode
import app.renleza.app.domain.repository.EpisodesRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class EpisodesRepositoryImpl(
    private val episodeDao: EpisodeDao,
) : EpisodesRepository {

    override fun getEpisodeOfSeriesAsList(seriesId: Int): Flow<List<Episode>> {
        return episodeDao.getEpisodesOfSeries(seriesId).map { episodes ->
            episodes.map { it.toEpisode() }
        }
    }

    override fun getInProgressEpisodeOfSeriesAsList(): Flow<List<Episode>> {
        return episodeDao.getInProgressEpisodes().map { episodes ->
            episodes.map { it.toEpisode() }
        }
    }

    /**
     * Returns null when the DAO finds no row for the id.
     */
    override suspend fun getEpisodeById(id: Int): Episode? {
        return episodeDao.getEpisodeById(id)?.toEpisode()
    }

    /**
     * groupBy keeps the DAO's order, so each season's list follows emission order and seasons
     * appear in the order they are first met.
     */
    override fun getEpisodeOfSeriesAsMap(seriesId: Int): Flow<Map<Int, List<Episode>>> {
        return episodeDao.getEpisodesOfSeries(seriesId).map { episodes ->
            episodes.map {
                it.toEpisode()
            }
        }.map { episodes ->
            episodes.groupBy { it.seasonNumber }
        }
    }

    override suspend fun insertEpisodes(episodes: List<Episode>) {
        // Keyed by internalId and matched against each incoming episode's id; if one id has
        // several records, only the first is used.
        val storedProgress = getAllDuration().groupBy { it.internalId }

        // Keep stored duration/progress for episodes that already have it, otherwise start from zero
        val list = episodes.map {
            it.copy(
                durationAndProgress = ( storedProgress[it.id]?.takeIf {
                    it.isNotEmpty()
                }?.get(0) ?: DurationAndProgress(
                    internalId = it.id,
                    progress = 0,
                    duration = 0,
                ))
            )
        }
        episodeDao.insertAll(
            list.map { it.toLocal() }
        )
    }

    override suspend fun updateEpisodeDuration(id: Int, duration: Long) {
        episodeDao.setEpisodeDuration(id,duration)
    }

    override suspend fun updateEpisodeProgress(id: Int, progress: Long) {
        episodeDao.setEpisodeProgress(id, progress)
    }

    private suspend fun getAllDuration(): List<DurationAndProgress> {
        return episodeDao.getDurationAndProgress()
    }


}
