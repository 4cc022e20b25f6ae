package app.renleza.app.data.remote.dto.response.movieDetails

/**
 * Property names are the JSON keys. Every field may be absent; toMovieDetails decides which are
 * required.
 */
data class MoviePropeties(
    val name: String?,
    val rating: String?,
    val genre: String?,
    val releasedate: String?,
    val country: String?,
    val youtube_trailer: String?,
    val cast: String?,
    val director: String?,
    val movie_image: String?,
    val description: String?,
    val duration_secs: Long?
)
