/*
 * Keeps a local channel table in step with a remote service and serves it as domain Channel
 * objects. updateLocalChannels fetches the encrypted channel list, decrypts it, carries over the
 * favorite flags already stored, and writes every row through the DAO. The read methods map local
 * rows to Channel, either as Flows that re-map each emitted list or as one-shot results.
 */
package app.renleza.app.data.repository

import app.renleza.app.data.local.database.daos.ChannelDao
import app.renleza.app.data.local.dto.toChannel
import app.renleza.app.data.local.dto.toChannelLocalDto
import app.renleza.app.data.remote.dto.response.liveStreams.ChannelsData
import app.renleza.app.data.remote.dto.response.liveStreams.toChannel
import app.renleza.app.data.remote.retrofit.RetrofitWrapper
import app.renleza.app.domain.entities.media.Channel
import app.renleza.app.domain.repository.ChannelsRepository
import com.google.gson.reflect.TypeToken
import com.zalvetor.app.common.decryptData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class ChannelsRepositoryImpl(
    private val channelDao: ChannelDao,
    private val retrofitWrapper: RetrofitWrapper
) : ChannelsRepository {

    /**
     * Returns true only when the fetch, decryption and insert all finish; any Throwable along the
     * way yields false instead of propagating.
     */
    override suspend fun updateLocalChannels(): Boolean = try {
        val response = retrofitWrapper.instance.getChannels()

        val encryptedData = response.data
        val decryptedData: List<ChannelsData> =
            decryptData(encryptedData, object : TypeToken<List<ChannelsData>>() {}.type)

        // Keep the favorite flag of channels already stored locally
        val existingFavoriteIds = channelDao.getFavoriteChannelsIds().toHashSet()

        // A channel is marked favorite only if its id was already a stored favorite; with stored
        // favorites {3, 7} and remote ids 3 and 5, channel 3 stays favorite and 5 does not.
        val channels = decryptedData.map { channel ->
            val isFavorite = existingFavoriteIds.contains(channel.id)
            channel.toChannel(isFavorite).toChannelLocalDto()
        }

        channelDao.insertAll(channels)

        true
    } catch (e: Throwable) {
        false
    }

    override suspend fun getAllChannelsFromDatabase(): Flow<List<Channel>> =
        channelDao.getAllAsFlow().map { list -> list.map { it.toChannel() } }

    /**
     * Changes only the favorite flag of the row with this id.
     */
    override suspend fun updateChannelState(id: Int, isFavorite: Boolean) =
        channelDao.updateFavoriteState(id, isFavorite)

    override suspend fun getFavoriteChannelsAsFlow(): Flow<List<Channel>> =
        channelDao.getFavoriteChannelsAsFlow().map { list ->
            list.map { it.toChannel() }
        }

    override suspend fun getFavoriteChannels(): List<Channel> =
        channelDao.getFavoriteChannels().map {
            it.toChannel()
        }

    override fun getChannelByCategory(id: Int): Flow<List<Channel>> =
        channelDao.getChannelsByCategory(id).map { list -> list.map { it.toChannel() } }

    /**
     * The name is handed to the DAO unchanged, so the matching rules are those of its query.
     */
    override fun search(name: String): Flow<List<Channel>> =
        channelDao.searchChannels(name)
            .map { channels ->
                channels.map { channel ->
                    channel.toChannel()
                }
            }

    /**
     * One-shot read, unlike the Flow-based lookups above.
     */
    override suspend fun getChannelById(id: Int): Channel =
        channelDao.getChannelById(id).toChannel()
}
