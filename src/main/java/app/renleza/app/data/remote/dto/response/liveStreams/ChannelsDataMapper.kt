/*
 * Turns a ChannelsData DTO into the domain Channel, with the favourite flag supplied by the
 * caller.
 */
package app.renleza.app.data.remote.dto.response.liveStreams

import app.renleza.app.domain.entities.media.Channel

fun ChannelsData.toChannel(
    isFavorite: Boolean
): Channel {
    // Arguments are positional, so their order must match Channel's constructor; a record with a
    // null id throws NullPointerException at the !! here.
    return Channel(
        id!!,
        categoryId,
        num,
        streamDisplayName,
        streamIcon,
        streamUrl,
        type,
        isFavorite
    )
}
