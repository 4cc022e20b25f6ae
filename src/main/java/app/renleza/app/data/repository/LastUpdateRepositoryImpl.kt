/*
 * Fetches the last-update list from the remote API, decrypts it into remote DTOs and maps them to
 * domain entities. updateLocalDatabase stores that list through the DAO. The movie, series and
 * all-rows reads, plus the lookup by id, read back through the same DAO and map each row to a
 * domain entity. The stored rows are the shared state, so the reads show remote data only after a
 * successful update has inserted it.
 */
package app.renleza.app.data.repository

import app.renleza.app.data.local.database.daos.LastUpdateDao
import app.renleza.app.data.local.dto.toLastUpdate
import app.renleza.app.data.local.dto.toLastUpdateLocalDto
import app.renleza.app.data.remote.dto.response.lastUpdate.LastUpdateRemoteDto
import app.renleza.app.data.remote.dto.response.lastUpdate.toLastUpdateEntity
import app.renleza.app.data.remote.retrofit.RetrofitWrapper
import app.renleza.app.domain.entities.media.LastUpdateEntity
import app.renleza.app.domain.repository.LastUpdateRepository
import com.google.gson.reflect.TypeToken
import com.zalvetor.app.common.decryptData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class LastUpdateRepositoryImpl (
    private val retrofitWrapper: RetrofitWrapper,
    private val lastUpdateDao: LastUpdateDao
    ): LastUpdateRepository {

    override suspend fun getLastUpdateFromApi(): List<LastUpdateEntity> {
        val encryptedResponse = retrofitWrapper.instance.getLastUpdate().data
        // The anonymous TypeToken subclass keeps the element type of the List at runtime despite
        // erasure, so decryptData gets the full generic type.
        val token= object : TypeToken<List<LastUpdateRemoteDto>>() {}.type
        val list: List<LastUpdateRemoteDto> =decryptData(encryptedResponse,token)
        return list.map { it.toLastUpdateEntity() }
    }

    // Returns false when fetching or storing the updates fails.
    override suspend fun updateLocalDatabase(): Boolean {
        return runCatching {
            val updates=getLastUpdateFromApi()
            lastUpdateDao.insertAll(updates.map { it.toLastUpdateLocalDto() })
            true
        }.getOrDefault(false)
    }

    override fun getLastUpdateMovies(): Flow<List<LastUpdateEntity>> {
    // Each emitted list is mapped item by item, so an empty table gives an empty list.
    return lastUpdateDao.getAllMoviesAsFlow().map {
       it.map { it.toLastUpdate() }
       }
    }

    override fun getLastUpdateSeries(): Flow<List<LastUpdateEntity>> {
        return lastUpdateDao.getAllSeriesAsFlow().map {
            it.map { it.toLastUpdate() }
        }
    }

    override suspend fun getEpisodeById(id: Int): LastUpdateEntity {
       return lastUpdateDao.getEpisodeById(id).toLastUpdate()
    }

     override  fun getAll(): Flow<List<LastUpdateEntity>> {
        return lastUpdateDao.getAllAsFlow().map {
            it.map { it.toLastUpdate() }
        }
    }
}
