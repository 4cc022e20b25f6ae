/*
 * Wraps series repository calls and, for search and favorites, keeps only series whose category id
 * appears in the not-locked category list for the series media type. The unlocked id set is read
 * once, when the flow is built, so later lock changes show only in flows requested afterwards.
 */
package app.renleza.app.domain.useCase.media

import app.renleza.app.domain.entities.media.series.Series
import app.renleza.app.domain.repository.CategoryRepository
import app.renleza.app.domain.repository.SeriesRepository
import app.renleza.app.ui.uiDto.MediaType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import org.koin.core.annotation.Factory

/**
 * Koin builds a new instance each time one is requested.
 */
@Factory
class AccessSeriesUseCase(
    private val seriesRepository: SeriesRepository,
    private val categoryRepository: CategoryRepository
) {

    suspend fun updateSeries(favorites: Set<Int>) = seriesRepository.updateLocalSeries(favorites)

    fun getSeriesByCategory(categoryId: Int) = seriesRepository.getSeriesByCategory(categoryId)

    // Only series whose category is not locked are returned.
    suspend fun search(name: String): Flow<List<Series>> {
        // A hash set gives quick lookups for every emitted list; with unlocked ids {3, 7}, a
        // series in category 7 is kept and one in category 5 is dropped.
        val categoriesIds =
            categoryRepository.getNotLockedCategoriesList(MediaType.Series.title).map { it.id }
                .toHashSet()
        return seriesRepository.search(name).map { series ->
            series.filter { it.categoryId in categoriesIds }
        }
    }

    // Only favorite series whose category is not locked are returned.
    suspend fun getFavoriteSeries(): Flow<List<Series>> {
        val categoriesIds =
            categoryRepository.getNotLockedCategoriesList(MediaType.Series.title).map { it.id }
                .toHashSet()
        return seriesRepository.getFavoriteSeriesAsFlow()
            .map { series -> series.filter { it.categoryId in categoriesIds } }
    }

    suspend fun changeSeriesFavoriteState(id: Int, isFavorite: Boolean) {
        seriesRepository.updateSeriesState(id, isFavorite)
    }

    fun getFavoriteSeriesId(): Flow<List<Int>> = seriesRepository.getFavoriteSeriesIds()

    suspend fun getRandomSeriesByCategoryId(categoryId: Int): List<Series> {
        return seriesRepository.getRandomSeriesByCategory(categoryId)
    }

    /**
     * No lock filtering is applied here, unlike search and favorites.
     */
    suspend fun getSeriesDetails(seriesId: Int) = seriesRepository.getSeriesDetails(seriesId)
}
