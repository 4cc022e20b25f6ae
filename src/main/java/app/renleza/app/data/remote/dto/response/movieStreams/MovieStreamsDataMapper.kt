/*
 * Builds a domain Movie from a movie stream entry, taking favorite state and duration/progress
 * from the caller.
 */
package app.renleza.app.data.remote.dto.response.movieStreams

import app.renleza.app.domain.entities.media.DurationAndProgress
import app.renleza.app.domain.entities.media.movie.Movie

/**
 * A null movieImage becomes the literal "xx", and subtitles are always empty.
 */
fun MovieStreamsData.toMovie(
    durationAndProgress: DurationAndProgress,
    isFavorite: Boolean
) = Movie(
    id = id,
    categoryId = categoryId,
    image = movieImage ?: "xx",
    name = movieName,
    isFavorite = isFavorite,
    streamUrl = streamUrl,
    durationAndProgress = durationAndProgress,
    subtitles = emptyList()
)
