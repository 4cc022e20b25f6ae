/*
 * Exposes episode data by forwarding most calls unchanged to the episodes repository, with one
 * step that joins it with category data. getInProgressEpisodes first reads the unlocked series
 * categories, then filters the repository's in-progress episode flow against them. The other
 * methods pass the repository's flows and results through as they are.
 */
package app.renleza.app.domain.useCase.media

import app.renleza.app.domain.entities.media.series.Episode
import app.renleza.app.domain.repository.CategoryRepository
import app.renleza.app.domain.repository.EpisodesRepository
import app.renleza.app.ui.uiDto.MediaType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import org.koin.core.annotation.Factory

@Factory
class AccessEpisodesUseCase(
        private val episodesRepository: EpisodesRepository,
        private val categoryRepository: CategoryRepository,
) {
    fun getEpisodeOfSeriesAsList(seriesId: Int): Flow<List<Episode>>{
        return  episodesRepository.getEpisodeOfSeriesAsList(seriesId)
    }
    suspend fun getEpisodeById(id: Int): Episode{
        // The non-null assertion throws NullPointerException when the repository returns null for
        // the id, so callers always get a non-null Episode or an exception.
        return  episodesRepository.getEpisodeById(id)!!
    }
    fun getInProgressEpisodeOfSeriesAsList(): Flow<List<Episode>>{
        return  episodesRepository.getInProgressEpisodeOfSeriesAsList()
    }
    fun getEpisodeOfSeriesAsMap(seriesId: Int): Flow<Map<Int, List<Episode>>>{
        return  episodesRepository.getEpisodeOfSeriesAsMap(seriesId)
    }
    suspend fun insertEpisodes(episodes: List<Episode>) {
        return episodesRepository.insertEpisodes(episodes)
    }

    /**
     * The allowed category ids are read once, when this suspend call runs, and put in a hash set
     * for quick lookups. Later emissions are filtered against that snapshot. For example, if
     * unlocked categories are 1 and 3, an episode with categoryId 2 is dropped from every list the
     * flow emits.
     */
    suspend fun getInProgressEpisodes(): Flow<List<Episode>> {
        // Only episodes of unlocked categories are passed on
        val allowCat = categoryRepository.getNotLockedCategoriesList(MediaType.Series.title).map { category -> category.id }.toHashSet()
        return episodesRepository.getInProgressEpisodeOfSeriesAsList().map { episodes -> episodes.filter { it.categoryId in allowCat } }
    }

    suspend fun updateEpisodeDuration(id: Int, duration: Long) {
         episodesRepository.updateEpisodeDuration(id, duration)
    }

    suspend fun updateEpisodeProgress(id: Int, progress: Long) {
         episodesRepository.updateEpisodeProgress(id, progress)
    }

}
