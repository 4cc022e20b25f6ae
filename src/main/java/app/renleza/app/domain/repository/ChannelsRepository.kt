/*
 * Declares channel access: all stored channels as a Flow, lookup by category, name or id, favorite
 * toggling and favorite listing, and a refresh that returns a Boolean.
 */
package app.renleza.app.domain.repository

import app.renleza.app.domain.entities.media.Channel
import kotlinx.coroutines.flow.Flow

interface ChannelsRepository {
    suspend fun getAllChannelsFromDatabase(): kotlinx.coroutines.flow.Flow<List<Channel>>
    fun getChannelByCategory(id: Int) : Flow<List<Channel>>
    suspend fun  getFavoriteChannels(): List<Channel>
    suspend fun updateChannelState(id: Int, isFavorite: Boolean)
    fun search(name : String) : Flow<List<Channel>>
    suspend fun getFavoriteChannelsAsFlow() : Flow<List<Channel>>
    suspend fun updateLocalChannels() : Boolean
    /**
     * The result is nullable, so callers must handle an id that matches no channel.
     */
    suspend fun getChannelById(id: Int): Channel?
}
