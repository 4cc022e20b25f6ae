/*
 * Passes category reads, refreshes and state changes straight through to the injected
 * CategoryRepository and adds no filtering or logic of its own. Every member except
 * getNotLockedCategories is suspend, so callers need a coroutine.
 */
package app.renleza.app.domain.useCase.media

import app.renleza.app.domain.entities.media.Category
import app.renleza.app.domain.repository.CategoryRepository
import kotlinx.coroutines.flow.Flow
import org.koin.core.annotation.Factory

@Factory
class AccessCategoriesUseCase(
    private val categoriesRepository: CategoryRepository
) {

    suspend fun getFavorites() = categoriesRepository.getFavoriteIds()

    suspend fun updateCategories() = categoriesRepository.updateCategories()
    suspend fun getAllCategories() = categoriesRepository.getCategories()
    suspend fun getAllCategoriesAsFlow(): Flow<List<Category>> =
        categoriesRepository.getAllCategoriesAsFlow()

    fun getNotLockedCategories(type: String) = categoriesRepository.getNotLockedCategories(type)

    suspend fun getNotLockedCategoriesList(type: String) =
        categoriesRepository.getNotLockedCategoriesList(type)


    suspend fun changeCategoryState(id: Int, newState: Boolean) =
        categoriesRepository.changeCategoryState(id, newState)
}
