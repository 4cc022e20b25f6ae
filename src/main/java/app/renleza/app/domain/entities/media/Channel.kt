/*
 * Holds one channel's data, tied to its category through categoryId, plus a favorite flag.
 */
package app.renleza.app.domain.entities.media

data class Channel(
    val id: Int,
    val categoryId: Int,
    val num: Int,
    val channelName: String,
    val channelIcon: String,
    val streamUrl: String,
    val type: Int,
    val isFavorite: Boolean
)
