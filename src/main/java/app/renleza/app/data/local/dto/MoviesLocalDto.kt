package app.renleza.app.data.local.dto

import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey

import app.renleza.app.domain.entities.media.DurationAndProgress
import app.renleza.app.domain.entities.media.shared.Subtitle

/**
 * normalizedName is stored alongside name. isLocked and order exist only here, not on Movie.
 * The queries' name column is normalizedName, and their id column is durationAndProgress's
 * internalId, which holds the same id. Nothing writes lastWatched yet, so it stays 0.
 */
@Entity(tableName = "Movies")
data class MoviesLocalDto(
    @PrimaryKey
    @ColumnInfo(name = "movie_id")
    val id: Int,
    @ColumnInfo(name = "category_id")
    val categoryId: Int,
    val image: String,
    @ColumnInfo(name = "title")
    val name: String,
    val streamUrl: String,
    @ColumnInfo(name = "name")
    val normalizedName: String,
    val isLocked: Boolean,
    val isFavorite: Boolean,
    @Embedded
    val durationAndProgress: DurationAndProgress,
    val subtitles: List<Subtitle>,
    @ColumnInfo(name = "added")
    val order: Int,
    val lastWatched: Long = 0,
)
