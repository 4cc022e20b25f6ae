/*
 * Declares access to LastUpdateEntity records: Flows of all entries, only series or only movies, a
 * fetch from the API, and a local refresh that returns a Boolean.
 */
package app.renleza.app.domain.repository

import app.renleza.app.domain.entities.media.LastUpdateEntity
import kotlinx.coroutines.flow.Flow

interface LastUpdateRepository {
    fun getAll() : Flow<List<LastUpdateEntity>>
    suspend fun getEpisodeById(id: Int): LastUpdateEntity
    fun getLastUpdateSeries() : Flow<List<LastUpdateEntity>>
    fun  getLastUpdateMovies() : Flow<List<LastUpdateEntity>>
    suspend fun getLastUpdateFromApi() : List<LastUpdateEntity>
    suspend fun updateLocalDatabase() : Boolean
}
