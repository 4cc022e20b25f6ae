/*
 * Maps MovieDetails into a Movie.
 */
package app.renleza.app.domain.entities.media.movie

import app.renleza.app.domain.entities.media.DurationAndProgress

/**
 * isFavorite is always false, DurationAndProgress gets the shared id, the duration and 0, and
 * container is dropped.
 */
fun MovieDetails.toMovie() = Movie(
    mediaSharedDetails.id,
    mediaSharedDetails.categoryId,
    mediaSharedDetails.image,
    mediaSharedDetails.title,
    false,
    movieLink,
    DurationAndProgress(mediaSharedDetails.id, duration, 0),
    subtitles,
)
