/*
 * Holds one category's data; isLocked defaults to false when not given.
 */
package app.renleza.app.domain.entities.media

data class Category(
    val id: Int,
    val name: String,
    val order: Int,
    val isLocked: Boolean = false,
    val type: String
)
