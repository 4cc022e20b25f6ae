package app.renleza.app.data.local.dto

/**
 * Same shape as MoviesLocalDto, with normalizedName derived from title.
 */
data class SeriesLocalDto(
    val id: Int,
    val categoryId: Int,
    val cover: String,
    val num: Int,
    val title: String,
    val normalizedName: String,
    val isLocked: Boolean,
    val isFavorite: Boolean,
    val order: Int,
)
