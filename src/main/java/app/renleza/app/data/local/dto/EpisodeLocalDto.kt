package app.renleza.app.data.local.dto

import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey

import app.renleza.app.domain.entities.media.DurationAndProgress
import app.renleza.app.domain.entities.media.shared.Subtitle

/**
 * durationAndProgress and subtitles reuse domain types directly, so changing those types changes
 * this stored shape. As in MoviesLocalDto, the queries' id column is durationAndProgress's
 * internalId, and lastWatched stays 0.
 */
@Entity(tableName = "episode")
data class EpisodeLocalDto(
    @PrimaryKey
    @ColumnInfo(name = "episode_id")
    val id: Int,
    @ColumnInfo(name = "series_id")
    val seriesId: Int,
    val seasonNumber: Int,
    val categoryId: Int,
    val name: String,
    val image: String,
    val num: Int,
    val streamUrl: String,
    val streamId: Int,
    val container: String,
    @Embedded
    val durationAndProgress: DurationAndProgress,
    val subtitles: List<Subtitle>,
    val lastWatched: Long = 0,
)
