package app.renleza.app.data.local.dto

import app.renleza.app.domain.entities.media.DurationAndProgress
import app.renleza.app.domain.entities.media.shared.Subtitle

/**
 * durationAndProgress and subtitles reuse domain types directly, so changing those types changes
 * this stored shape.
 */
data class EpisodeLocalDto(
    val id: Int,
    val seriesId: Int,
    val seasonNumber: Int,
    val categoryId: Int,
    val name: String,
    val image: String,
    val num: Int,
    val streamUrl: String,
    val streamId: Int,
    val container: String,
    val durationAndProgress: DurationAndProgress,
    val subtitles: List<Subtitle>,
)
