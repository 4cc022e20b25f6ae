/*
 * Bridges a remote API and a local database for series. Remote calls return an encrypted payload
 * in a data field, which decryptData turns into remote DTOs using a Gson TypeToken; those DTOs are
 * then mapped to domain objects. updateLocalSeries fetches the full list from the API and writes
 * it through the DAO, passing each entry a favorite flag from a caller-supplied id set and its
 * list index. Reads of stored series go through the DAO and map each local DTO to Series, mostly
 * as Flows.
 */
package com.zalvetor.app.data.repository

import app.renleza.app.data.local.database.daos.SeriesDao
import app.renleza.app.data.local.dto.toSeries
import app.renleza.app.data.local.dto.toSeriesLocalDto
import app.renleza.app.data.remote.dto.response.seriesStreams.SeriesRemoteDto
import app.renleza.app.data.remote.dto.response.seriesStreams.toSeries
import app.renleza.app.data.remote.retrofit.RetrofitWrapper
import app.renleza.app.domain.entities.media.series.Series
import app.renleza.app.domain.entities.media.series.SeriesDetails
import app.renleza.app.domain.repository.SeriesRepository

import com.google.gson.reflect.TypeToken
import com.zalvetor.app.common.decryptData
import com.zalvetor.app.data.remote.dto.response.seriesDetails.SeriesDetailsRemoteWrapper
import com.zalvetor.app.data.remote.dto.response.seriesDetails.toSeriesDetails

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class SeriesRepositoryImpl(
    private val retrofitWrapper: RetrofitWrapper,
    private val seriesDao: SeriesDao
) : SeriesRepository {
    override suspend fun getSeriesDetails(id: Int): SeriesDetails {
        val result = retrofitWrapper.instance.getSeriesInfo(id)
        // The anonymous TypeToken subclass keeps the full type at runtime, so Gson can deserialize
        // into SeriesDetailsRemoteWrapper despite type erasure.
        val type = object :
            TypeToken<SeriesDetailsRemoteWrapper>() {}.type
        return decryptData<SeriesDetailsRemoteWrapper>(result.data, type).toSeriesDetails()
    }

    override suspend fun getSeriesFromApi(): List<Series> {
        val result = retrofitWrapper.instance.getSeries()
        // A plain class reference would lose the element type of the list, so the token carries
        // List<SeriesRemoteDto> explicitly.
        val type = object :
            TypeToken<List<SeriesRemoteDto>>() {}.type
        return decryptData<List<SeriesRemoteDto>>(result.data, type).map { it.toSeries() }
    }

    override suspend fun getAllSeriesFromDatabase(): Flow<List<Series>> {
        // The mapping runs on every list the DAO flow emits, turning each one into a new
        // List<Series>.
        return seriesDao.getAllAsFlow().map { list -> list.map { it.toSeries() } }
    }

    override suspend fun updateSeriesState(id: Int, isFavorite: Boolean) {
        seriesDao.updateFavoriteState(id, isFavorite)
    }

    /**
     * Returns true only if fetching, decrypting, mapping and inserting all finish; any Throwable
     * along the way yields false.
     */
    override suspend fun updateLocalSeries(favorites: Set<Int>): Boolean {
        return try {
            val result = getSeriesFromApi()

            // Each entry gets its index and a favorite flag. For example, the third series gets 2,
            // and true only if its id is in favorites.
            val localSeries = result.mapIndexed { index, series ->
                series.toSeriesLocalDto(favorites.contains(series.id), index)
            }

            seriesDao.insertAll(localSeries)

            true
        } catch (e: Throwable) {
            false
        }
    }

    override suspend fun getFavoriteSeriesAsFlow(): Flow<List<Series>> {
        return seriesDao.getFavoriteSeriesAsFlow().map { list ->
            list.map {
                it.toSeries()
            }
        }
    }

    override suspend fun getFavoriteSeries(): List<Series> {
        return seriesDao.getFavoriteSeries().map {
            it.toSeries()
        }
    }

    override fun getSeriesByCategory(id: Int): Flow<List<Series>> {
        return seriesDao.getSeriesByCategory(id).map { list ->
            list.map {
                it.toSeries()
            }
        }
    }

    override fun search(name: String): Flow<List<Series>> {
        return seriesDao.searchSeries(name).map { list ->
            list.map {
                it.toSeries()
            }
        }
    }

    /**
     * Passed through unmapped because the DAO already yields plain ids.
     */
    override fun getFavoriteSeriesIds(): Flow<List<Int>> {
        return seriesDao.getFavoriteSeriesIdsAsFlow()
    }

    override suspend fun getRandomSeriesByCategory(categoryId: Int): List<Series> {
        return seriesDao.getRandomSeriesByCategory(categoryId).map {
            it.toSeries()
        }
    }
}
