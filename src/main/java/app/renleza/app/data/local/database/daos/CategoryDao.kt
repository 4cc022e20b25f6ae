/*
 * Reads and writes the category table, filtering by category_type and the isLocked flag. The Flow
 * queries emit again whenever the table changes, while the suspend ones return one snapshot per
 * call.
 */
package app.renleza.app.data.local.database.daos

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import app.renleza.app.data.local.dto.CategoryLocalDto

import kotlinx.coroutines.flow.Flow

@Dao
interface CategoryDao {

    @Query("SELECT * FROM category where category_type = :type and isLocked = 0")
    fun getNotLockedCategories(type: String): Flow<List<CategoryLocalDto>>

    @Query("SELECT * FROM category where category_type = :type and isLocked = 0")
    suspend fun getNotLockedCategoriesList(type: String): List<CategoryLocalDto>

    @Query("SELECT * FROM category")
    fun getAllCategoriesAsFlow(): Flow<List<CategoryLocalDto>>

    /**
     * DISTINCT drops only rows that are equal in every column, and the result is sorted by id in
     * ascending order.
     */
    @Query("SELECT distinct * FROM category ORDER BY id")
    suspend fun getAllCategories(): List<CategoryLocalDto>

    @Query("SELECT distinct id FROM category WHERE isLocked = 1")
    suspend fun getLockedCategoriesIds(): List<Int>

    @Query("UPDATE category SET isLocked = :isLocked WHERE id = :id")
    suspend fun updateCategoryState(id: Int, isLocked: Boolean)

    /**
     * A conflicting row is skipped rather than replaced, so the stored row, including its isLocked
     * value, stays as it was.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertAll(categories: List<CategoryLocalDto>)

    @Query("DELETE FROM category")
    suspend fun deleteAll()
}
