/*
 * Room row for the series table: a Series plus a lock flag, an order and a normalized name.
 */
package app.renleza.app.data.local.dto

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * These use the same added and name column names as MoviesLocalDto.
 */
@Entity(tableName = "series")
data class SeriesLocalDto(
    @PrimaryKey
    val id: Int,
    @ColumnInfo(name = "category_id")
    val categoryId: Int,
    val cover: String,
    val num: Int,
    val title: String,
    @ColumnInfo(name = "name")
    val normalizedName: String,
    val isLocked: Boolean,
    val isFavorite: Boolean,
    @ColumnInfo(name = "added")
    val order: Int,
)
