package app.renleza.app.data.remote.dto.response.seriesDetails

import app.renleza.app.data.remote.dto.toSubtitle
import app.renleza.app.domain.entities.media.DurationAndProgress
import app.renleza.app.domain.entities.media.series.Episode

/**
 * Throws unless the !! fields are non-null. streamId fills both id and streamId. The container is
 * the first targetContainer entry, or "mp4" only when the list is null. Absent subtitles give none.
 */
fun EpisodeResponse.toEpisode(
    durationAndProgress: DurationAndProgress
): Episode = Episode(
    id = streamId!!,
    seriesId = seriesId!!,
    categoryId = categoryId,
    seasonNumber = seasonNum!!,
    name = episodeName!!,
    image = seriesImage!!,
    num = episodeNum!!,
    streamUrl = streamUrl!!,
    streamId = streamId,
    container = targetContainer?.get(0) ?: "mp4",
    durationAndProgress = durationAndProgress,
    subtitles = subtitlesRemoteWrapper.orEmpty().map {
        it.toSubtitle()
    }
)
