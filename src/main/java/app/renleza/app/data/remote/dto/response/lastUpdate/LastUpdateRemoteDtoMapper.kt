/*
 * Converts the remote item to a LastUpdateEntity, putting defaults in place of a missing category,
 * icon, extension or rating.
 */
package app.renleza.app.data.remote.dto.response.lastUpdate

import app.renleza.app.common.round
import app.renleza.app.domain.entities.media.LastUpdateEntity

fun LastUpdateRemoteDto.toLastUpdateEntity(): LastUpdateEntity {
    // A missing id throws NullPointerException, and stream_display_name two lines below fails the
    // same way.
    val id = this.id!!
    val categoryId = this.category_id ?: 0
    val streamDisplayName = this.stream_display_name!!
    val streamIcon = this.streamIcon ?: ""
    // The first container wins, so [mkv, mp4] gives mkv, and a null or empty list gives mp4.
    val extension = this.targetContainer?.firstOrNull() ?: "mp4"
    // Calling toString on the nullable list yields text like [Drama, Action], or the string "null"
    // when genre is missing.
    val genre = this.genre.toString()
    // Falls back to 0.51 when the rating is missing or not numeric
    var rating = 0.51f
    try {
        // A null rating (NullPointerException) and unparsable text (NumberFormatException) are
        // both caught by the empty handler.
        rating = round(this.rating!!.toDouble(), 2).toFloat()
    } catch (e: Throwable) {
    }
    return LastUpdateEntity(
        id,
        categoryId,
        this.seriesId,
        streamDisplayName,
        streamIcon,
        extension,
        genre,
        rating
    )
}
