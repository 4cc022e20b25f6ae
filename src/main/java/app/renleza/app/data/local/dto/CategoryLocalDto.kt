package app.renleza.app.data.local.dto

/**
 * Stored category; isLocked defaults to false when not given.
 */
data class CategoryLocalDto(
    val id: Int,
    val name: String,
    val order: Int,
    val isLocked: Boolean = false,
    val type: String,
)
