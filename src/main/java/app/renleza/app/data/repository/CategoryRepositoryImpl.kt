/*
 * Keeps categories in the local DAO and fills it from the remote API, whose payloads are decrypted
 * with a Gson TypeToken and mapped to domain Category objects. Data moves one way:
 * updateCategories pulls from the API and writes the result through categoryDao. Every read, list
 * or Flow, comes only from the DAO, so it reflects the last successful update. Lock-state changes
 * are written only to the local table.
 */
package app.renleza.app.data.repository

import app.renleza.app.data.local.database.daos.CategoryDao
import app.renleza.app.data.local.dto.toCategory
import app.renleza.app.data.local.dto.toCategoryLocalDto
import app.renleza.app.data.remote.dto.response.categories.LockCategoriesResponse
import app.renleza.app.data.remote.dto.response.categories.toCategory
import app.renleza.app.data.remote.dto.response.favoriteMedia.getFavoriteMedia.FavouriteData
import app.renleza.app.data.remote.retrofit.RetrofitWrapper
import app.renleza.app.domain.entities.media.Category
import app.renleza.app.domain.repository.CategoryRepository
import app.renleza.app.domain.repository.UserSettingRepository

import com.google.gson.reflect.TypeToken
import com.zalvetor.app.common.decryptData

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class CategoryRepositoryImpl(
    private val retrofitWrapper: RetrofitWrapper,
    private val categoryDao: CategoryDao,
    private val userSettingRepository: UserSettingRepository
) : CategoryRepository {

    /**
     * Groups favourite stream ids into sets keyed by streamType; for example (movie,1), (movie,2),
     * (series,5) gives {movie={1,2}, series={5}}. Any failure, including a null streamId hitting
     * !!, returns an empty map.
     */
    override suspend fun getFavoriteIds(): Map<String, HashSet<Int>> {
        return try {
            retrofitWrapper.instance.getFavourites()
                .data
                .let { decryptData<List<FavouriteData>>(it, object : TypeToken<List<FavouriteData>>() {}.type) }
                .groupBy { it.streamType }
                .mapValues { it.value.map { item -> item.streamId!! }.toHashSet() }
        } catch (e: Throwable) {
            emptyMap()
        }
    }

    override suspend fun changeCategoryState(id: Int, newState: Boolean) {
        categoryDao.updateCategoryState(id, newState)
    }

    /**
     * Throws on network or decryption failure; callers such as updateCategories decide how to
     * handle it.
     */
    override suspend fun getCategoriesFromApi(): List<Category> {
        return retrofitWrapper.instance.getLockedCategories().run {
            // A forced logout does not stop the rest of the block, so the payload is still
            // decrypted and returned.
            if (force_logout)
                userSettingRepository.logout()
            decryptData<List<LockCategoriesResponse>>(data, object :
                TypeToken<List<LockCategoriesResponse>>() {}.type)
                .map { it.toCategory() }
        }
    }

    /**
     * Turns any failure into false rather than throwing, and the DAO is left untouched when the
     * fetch fails.
     */
    override suspend fun updateCategories(): Boolean {
        return try {
            categoryDao.insertAll(getCategoriesFromApi().map { it.toCategoryLocalDto() })
            true
        } catch (e: Throwable) {
            false
        }
    }


    override suspend fun getCategories(): List<Category> {
        return categoryDao.getAllCategories().map { it.toCategory() }
    }

    override suspend fun getAllCategoriesAsFlow(): Flow<List<Category>> {
        return categoryDao.getAllCategoriesAsFlow().map { categories ->
            categories.map { it.toCategory() }
        }
    }

    override fun getNotLockedCategories(type: String): Flow<List<Category>> {
        return categoryDao.getNotLockedCategories(type).map { categories ->
            categories.map { it.toCategory() }
        }
    }

    /**
     * A one-shot snapshot of the same query that getNotLockedCategories observes as a Flow.
     */
    override suspend fun getNotLockedCategoriesList(type: String): List<Category> {
        return categoryDao.getNotLockedCategoriesList(type).map { it.toCategory() }
    }
}
