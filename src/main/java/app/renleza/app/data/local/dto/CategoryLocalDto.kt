/*
 * Room row shape for the category table; the Kotlin field type is stored under column
 * category_type.
 */
package app.renleza.app.data.local.dto

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "category")
data class CategoryLocalDto(
    @PrimaryKey
    val id: Int,
    val name: String,
    val order: Int,
    val isLocked: Boolean = false,
    @ColumnInfo(name = "category_type")
    val type: String,
)
