/*
 * Passes last-update records straight through from the last-update repository: movies, series or
 * both as flows, one record looked up by id, and a refresh of the local database from the API.
 */
package app.renleza.app.domain.useCase.media

import app.renleza.app.domain.entities.media.LastUpdateEntity
import app.renleza.app.domain.repository.LastUpdateRepository
import kotlinx.coroutines.flow.Flow
import org.koin.core.annotation.Factory

@Factory
class AccessLastUpdateUseCase(
        private val lastUpdateRepository: LastUpdateRepository
) {
    fun getAllMovies(): Flow<List<LastUpdateEntity>>{
        return  lastUpdateRepository.getLastUpdateMovies()
    }
    fun getAllSeries(): Flow<List<LastUpdateEntity>>{
        return  lastUpdateRepository.getLastUpdateSeries()
    }
    fun getAll(): Flow<List<LastUpdateEntity>>{
        return  lastUpdateRepository.getAll()
    }
    suspend fun getEpisodeById(id: Int): LastUpdateEntity{
        return  lastUpdateRepository.getEpisodeById(id)
    }

    /**
     * Returns the Boolean reported by the repository's local database update, unchanged.
     */
    suspend fun updateFromApi():Boolean{
        return lastUpdateRepository.updateLocalDatabase()
    }

}
