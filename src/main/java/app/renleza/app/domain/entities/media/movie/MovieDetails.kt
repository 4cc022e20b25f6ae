/*
 * Fuller detail record for a movie: shared media details plus link, duration, container and
 * subtitles, which toMovie converts into a Movie.
 */
package app.renleza.app.domain.entities.media.movie

import app.renleza.app.domain.entities.media.shared.MediaSharedDetails
import app.renleza.app.domain.entities.media.shared.Subtitle

data class MovieDetails(
    val mediaSharedDetails: MediaSharedDetails,
    val movieLink: String,
    val duration: Long,
    val container: String,
    val subtitles: List<Subtitle>,
)
