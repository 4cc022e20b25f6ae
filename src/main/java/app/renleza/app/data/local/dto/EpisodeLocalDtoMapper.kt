/*
 * Converts between domain Episode and the stored episode row field for field; durationAndProgress
 * and subtitles pass through as the same objects.
 */
package app.renleza.app.data.local.dto

import app.renleza.app.domain.entities.media.series.Episode

/**
 * lastWatched is not set here, so every converted row carries its default of 0.
 */
fun Episode.toLocal(): EpisodeLocalDto {
    return EpisodeLocalDto(
        id = id,
        seriesId = seriesId,
        seasonNumber = seasonNumber,
        categoryId = categoryId,
        name = name,
        image = image,
        num = num,
        streamUrl = streamUrl,
        streamId = streamId,
        container = container,
        durationAndProgress = durationAndProgress,
        subtitles = subtitles
    )
}

/**
 * The stored lastWatched value is not passed on; Episode receives the other twelve fields.
 */
fun EpisodeLocalDto.toEpisode(): Episode {
    return Episode(
        id = id,
        seriesId = seriesId,
        seasonNumber = seasonNumber,
        categoryId = categoryId,
        name = name,
        image = image,
        num = num,
        streamUrl = streamUrl,
        streamId = streamId,
        container = container,
        durationAndProgress = durationAndProgress,
        subtitles = subtitles
    )
}
