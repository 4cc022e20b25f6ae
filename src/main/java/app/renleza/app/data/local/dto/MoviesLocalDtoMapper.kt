/*
 * Converts between Movies rows and Movie. The storage-only fields are dropped on read and must
 * come from the caller on write.
 */
package app.renleza.app.data.local.dto

import app.renleza.app.common.getNormalizedName
import app.renleza.app.domain.entities.media.movie.Movie

/**
 * normalizedName, isLocked, order and lastWatched are not carried into the Movie.
 */
fun MoviesLocalDto.toMovie(): Movie {
    return Movie(
        id = id,
        categoryId = categoryId,
        image = image,
        name = name,
        isFavorite = isFavorite,
        streamUrl = streamUrl,
        durationAndProgress = durationAndProgress,
        subtitles = subtitles
    )
}

/**
 * isFavorite comes from the parameter, not from the Movie's own flag, and lastWatched takes its
 * default 0. normalizedName is recomputed from name each time.
 */
fun Movie.toMoviesLocalDto(isFavorite: Boolean, isLocked: Boolean, order: Int): MoviesLocalDto {
    return MoviesLocalDto(
        id = id,
        categoryId = this.categoryId,
        image = image,
        name = name,
        streamUrl = streamUrl,
        subtitles = subtitles,
        durationAndProgress = durationAndProgress,
        isFavorite = isFavorite,
        isLocked = isLocked,
        order = order,
        normalizedName = name.getNormalizedName()
    )
}
