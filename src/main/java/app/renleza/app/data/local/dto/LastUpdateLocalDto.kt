package app.renleza.app.data.local.dto

/**
 * Local copy of a LastUpdateEntity. seriesId is the only nullable field.
 */
data class LastUpdateLocalDto(
    val id: Int,
    val categoryId: Int,
    val seriesId: Int?,
    val name: String,
    val image: String,
    val container: String,
    val genre: String,
    val rating: Float,
)
