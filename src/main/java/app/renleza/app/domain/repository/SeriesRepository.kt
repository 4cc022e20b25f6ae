/*
 * Declares the series operations: Flows of all, per-category, favorite and searched series,
 * one-shot details and random picks per category, favorite toggling, and a local refresh that
 * takes favorite ids.
 */
package app.renleza.app.domain.repository

import app.renleza.app.domain.entities.media.series.Series
import app.renleza.app.domain.entities.media.series.SeriesDetails
import kotlinx.coroutines.flow.Flow

interface SeriesRepository {
    suspend fun getAllSeriesFromDatabase(): kotlinx.coroutines.flow.Flow<List<Series>>
    /**
     * This is not suspending, unlike getAllSeriesFromDatabase, so the Flow can be obtained outside
     * a coroutine.
     */
    fun getSeriesByCategory(id: Int): kotlinx.coroutines.flow.Flow<List<Series>>
    suspend  fun getSeriesDetails(id : Int): SeriesDetails
    suspend fun updateSeriesState(id: Int, isFavorite: Boolean)
    suspend fun getFavoriteSeries(): List<Series>
    suspend  fun getSeriesFromApi() : List<Series>
    suspend fun getRandomSeriesByCategory(categoryId: Int): List<Series>
    suspend fun  getFavoriteSeriesAsFlow() : Flow<List<Series>>
    fun getFavoriteSeriesIds() : Flow<List<Int>>
    /**
     * This takes a Set of favorite ids, so duplicates collapse, and returns a Boolean result.
     */
    suspend fun updateLocalSeries(favorites : Set<Int>) : Boolean
    fun search(name : String) : Flow<List<Series>>
}
