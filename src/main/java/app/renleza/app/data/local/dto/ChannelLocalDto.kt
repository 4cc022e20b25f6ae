package app.renleza.app.data.local.dto

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * normalizedName exists only in storage; Channel never carries it. It is the name column that
 * search matches.
 */
@Entity(tableName = "channel")
data class ChannelLocalDto(
    @PrimaryKey
    val id: Int,
    @ColumnInfo(name = "category_id")
    val categoryId: Int,
    val num: Int,
    val channelName: String,
    @ColumnInfo(name = "name")
    val normalizedName: String,
    val channelIcon: String,
    val streamUrl: String,
    val type: Int,
    val isLocked: Boolean,
    val isFavorite: Boolean
)
