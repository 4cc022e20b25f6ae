/*
 * Describes one playable episode tied to its series, category and season, with the stream details,
 * timing and subtitles that playback needs.
 */
package app.renleza.app.domain.entities.media.series

import app.renleza.app.domain.entities.media.DurationAndProgress
import app.renleza.app.domain.entities.media.shared.Subtitle

data class Episode(
    val id: Int,
    val seriesId: Int,
    val categoryId: Int,
    val seasonNumber: Int,
    val name: String,
    val image: String,
    val num: Int,
    val streamUrl: String,
    val streamId: Int,
    val container: String,
    val durationAndProgress: DurationAndProgress,
    val subtitles: List<Subtitle>,
) {
    companion object {
        /**
         * Because this is a getter, each read builds a fresh placeholder Episode of zeros, empty
         * strings and no subtitles.
         */
        val dummy: Episode
            get() = Episode(0, 0, 0, 0, "", "", 0, "", 0, "", DurationAndProgress(0,0,0), emptyList())
    }
}
