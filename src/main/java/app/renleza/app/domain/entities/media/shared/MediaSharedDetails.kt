/*
 * Immutable record of one media item's details: id, category id and rating are numeric, and every
 * other field is a plain string.
 */
package app.renleza.app.domain.entities.media.shared

data class MediaSharedDetails(
    val id: Int,
    val categoryId: Int,
    val title: String,
    val rating: Float,
    val genre: String,
    val year: String,
    val country: String,
    val trailer: String,
    val description: String,
    val cast: String,
    val director: String,
    val releaseDate: String,
    val image: String,
)
