/*
 * Serves live channels from ChannelsRepository. For search and favorites, it first loads the
 * unlocked Live category ids from CategoryRepository and hides channels in locked categories.
 * Other calls pass straight through.
 */
package app.renleza.app.domain.useCase.media

import app.renleza.app.domain.entities.media.Channel
import app.renleza.app.domain.repository.CategoryRepository
import app.renleza.app.domain.repository.ChannelsRepository
import app.renleza.app.ui.uiDto.MediaType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import org.koin.core.annotation.Factory

@Factory
class AccessChannelsUseCase(
    private val channelsRepository: ChannelsRepository,
    private val categoryRepository: CategoryRepository
) {

    suspend fun updateChannels() = channelsRepository.updateLocalChannels()

    fun getChannelsByCategory(categoryId: Int): Flow<List<Channel>> =
        channelsRepository.getChannelByCategory(categoryId)

    suspend fun search(name: String): Flow<List<Channel>> {
        // The allowed ids are read once, when search is called, and put in a HashSet for
        // constant-time lookups. Categories locked or unlocked later are not reflected in the
        // returned Flow's emissions.
        val categoriesIds = categoryRepository
            .getNotLockedCategoriesList(MediaType.Live.title)
            .map { it.id }
            .toHashSet()

        // Each emission is filtered, so a channel with categoryId 5 is dropped unless 5 was in the
        // unlocked set.
        return channelsRepository.search(name).map { entities ->
            entities.filter { categoriesIds.contains(it.categoryId) }
        }
    }

    suspend fun getChannelById(id: Int) = channelsRepository.getChannelById(id)

    suspend fun getFavoriteChannels(): Flow<List<Channel>> {
        val notLockedCategoriesIds = categoryRepository
            .getNotLockedCategoriesList(MediaType.Live.title)
            .map { it.id }
            .toHashSet()

        return channelsRepository.getFavoriteChannelsAsFlow().map { entities ->
            entities.filter { notLockedCategoriesIds.contains(it.categoryId) }
        }
    }

    suspend fun changeChannelFavoriteState(id: Int, isFavorite: Boolean) =
        channelsRepository.updateChannelState(id, isFavorite)
}
