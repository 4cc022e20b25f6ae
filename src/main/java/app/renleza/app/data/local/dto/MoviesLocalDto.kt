package app.renleza.app.data.local.dto

import app.renleza.app.domain.entities.media.DurationAndProgress
import app.renleza.app.domain.entities.media.shared.Subtitle

/**
 * normalizedName is stored alongside name. isLocked and order exist only here, not on Movie.
 */
data class MoviesLocalDto(
    val id: Int,
    val categoryId: Int,
    val image: String,
    val name: String,
    val streamUrl: String,
    val normalizedName: String,
    val isLocked: Boolean,
    val isFavorite: Boolean,
    val durationAndProgress: DurationAndProgress,
    val subtitles: List<Subtitle>,
    val order: Int,
)
