/*
 * Converts between domain Channel and the stored channel row; saving derives the searchable name
 * column, and reading leaves it behind.
 */
package app.renleza.app.data.local.dto

import app.renleza.app.common.getNormalizedName
import app.renleza.app.domain.entities.media.Channel

/**
 * Every conversion stores isLocked as false and recomputes normalizedName from channelName.
 */
fun Channel.toChannelLocalDto(): ChannelLocalDto {
    return ChannelLocalDto(
        id = id,
        categoryId = categoryId,
        num = num,
        channelName = channelName,
        normalizedName = channelName.getNormalizedName(),
        channelIcon = channelIcon,
        streamUrl = streamUrl,
        type = type,
        isLocked = false,
        isFavorite = isFavorite
    )
}

/**
 * Neither isLocked nor normalizedName is passed on to Channel.
 */
fun ChannelLocalDto.toChannel(): Channel {
    return Channel(
        id = id,
        categoryId = categoryId,
        num = num,
        channelName = channelName,
        channelIcon = channelIcon,
        streamUrl = streamUrl,
        type = type,
        isFavorite = isFavorite
    )
}
