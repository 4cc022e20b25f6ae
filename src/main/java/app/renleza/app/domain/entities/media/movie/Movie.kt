/*
 * Represents one playable movie: what a player needs to stream it, with its timing and subtitles,
 * plus its favorite state.
 */
package app.renleza.app.domain.entities.media.movie

import app.renleza.app.domain.entities.media.DurationAndProgress
import app.renleza.app.domain.entities.media.shared.Subtitle

data class Movie(
    val id: Int,
    val categoryId: Int,
    val image: String,
    val name: String,
    val isFavorite: Boolean,
    val streamUrl: String,
    val durationAndProgress: DurationAndProgress,
    val subtitles: List<Subtitle>
)
