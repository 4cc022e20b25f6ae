/*
 * Maps the all-nullable MovieData into domain MovieDetails; the !! on required fields makes a
 * missing id, title, stream URL or similar throw NullPointerException.
 */
package app.renleza.app.data.remote.dto.response.movieDetails

import app.renleza.app.common.round
import app.renleza.app.data.remote.dto.toSubtitle
import app.renleza.app.domain.entities.media.movie.MovieDetails
import app.renleza.app.domain.entities.media.shared.MediaSharedDetails

/**
 * year is the first four characters of releasedate, duration_secs becomes milliseconds (90 becomes
 * 90000), container falls back to mp4 when target_container or its first entry is null, and a null
 * subtitle list maps to an empty one.
 */
fun MovieData.toMovieDetails(): MovieDetails {
    return MovieDetails(
        mediaSharedDetails = MediaSharedDetails(
            id = id!!,
            categoryId = (category_id!!),
            title = movie_propeties!!.name!!,
            rating = try {
                // A null or unparsable rating throws inside this try.
                round(movie_propeties.rating!!.toDouble(), 2).toFloat()
            } catch (e: Throwable) {
                // Any Throwable gives a rating of 0 rather than failing the whole mapping.
                0f
            },
            genre = movie_propeties.genre!!,
            releaseDate = movie_propeties.releasedate!!,
            country = movie_propeties.country!!,
            trailer = movie_propeties.youtube_trailer ?: "",
            cast = movie_propeties.cast!!,
            director = movie_propeties.director!!,
            year = movie_propeties.releasedate.take(4),
            image = movie_propeties.movie_image ?: "xx",
            description = movie_propeties.description!!
        ),

        movieLink = stream_url!!,
        duration = movie_propeties.duration_secs!! * 1000L,
        container = target_container?.get(0) ?: "mp4",
        subtitles = (subtitles ?: emptyList()).map { it!!.toSubtitle() }
    )
}
