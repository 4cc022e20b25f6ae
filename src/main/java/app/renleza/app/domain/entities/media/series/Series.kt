/*
 * Holds a series' summary fields and favorite flag, without any seasons or episodes.
 */
package app.renleza.app.domain.entities.media.series

data class Series(
    val id: Int,
    val categoryId: Int,
    val cover: String,
    val num: Int,
    val title: String,
    val isFavorite: Boolean,
)
