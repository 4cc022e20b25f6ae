package app.renleza.app.data.local.dto

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Local copy of a LastUpdateEntity. seriesId is the only nullable field. type follows it, as the
 * screens tell the two apart: an entry with a series is a 'TVSHOW', any other a 'VOD'.
 */
@Entity(tableName = "lastUpdates")
data class LastUpdateLocalDto(
    @PrimaryKey
    @ColumnInfo(name = "content_id")
    val id: Int,
    val categoryId: Int,
    val seriesId: Int?,
    val name: String,
    val image: String,
    val container: String,
    val genre: String,
    val rating: Float,
    @ColumnInfo(name = "category_type")
    val type: String = if (seriesId == null) "VOD" else "TVSHOW",
)
