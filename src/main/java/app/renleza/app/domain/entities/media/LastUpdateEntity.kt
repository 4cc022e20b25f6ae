/*
 * Holds one media item's display data; seriesId is nullable, so it may be absent.
 */
package app.renleza.app.domain.entities.media

data class LastUpdateEntity(
    val id: Int,
    val categoryId: Int,
    val seriesId: Int?,
    val name: String,
    val image: String,
    val container: String,
    val genre: String,
    val rating: Float,
)
