package app.renleza.app.data.local.dto

/**
 * normalizedName exists only in storage; Channel never carries it.
 */
data class ChannelLocalDto(
    val id: Int,
    val categoryId: Int,
    val num: Int,
    val channelName: String,
    val normalizedName: String,
    val channelIcon: String,
    val streamUrl: String,
    val type: Int,
    val isLocked: Boolean,
    val isFavorite: Boolean
)
