/*
 * Declares how media categories are read, either once as lists or as Flows, how one category's
 * boolean state is changed, and how categories are refreshed with a Boolean result.
 */
package app.renleza.app.domain.repository

import app.renleza.app.domain.entities.media.Category
import kotlinx.coroutines.flow.Flow

interface CategoryRepository {
    suspend fun getCategories(): List<Category>
    suspend fun getFavoriteIds() : Map<String,Set<Int>>
    suspend fun getCategoriesFromApi() : List<Category>
    suspend fun  getAllCategoriesAsFlow() : Flow<List<Category>>
    /**
     * This is not suspending, so a caller can get the Flow outside a coroutine and collect it
     * later; the List variant below must be called from one.
     */
    fun getNotLockedCategories(type : String) : Flow<List<Category>>
    suspend fun getNotLockedCategoriesList(type: String) : List<Category>

    suspend fun changeCategoryState(id : Int,newState : Boolean)
    suspend fun updateCategories() : Boolean
}
