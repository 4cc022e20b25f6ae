/*
 * Wraps a nullable list whose entries may themselves be null.
 */
package app.renleza.app.data.remote.dto.response.movieDetails

data class Images(
    val items: List<String?>?
)
