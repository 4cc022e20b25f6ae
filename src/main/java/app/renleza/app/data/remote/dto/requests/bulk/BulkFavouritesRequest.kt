/*
 * Gson request body listing favourite streams, each identified by category ID, stream ID and
 * stream type; the list defaults to empty.
 */
package app.renleza.app.data.remote.dto.requests.bulk

import com.google.gson.annotations.SerializedName

data class BulkFavouritesRequest(
    @SerializedName("streams")
    val streams: List<Stream> = emptyList()
) {
    data class Stream(
        @SerializedName("category_id")
        val categoryId: Int,
        @SerializedName("stream_id")
        val streamId: Int,
        @SerializedName("stream_type")
        val streamType: String
    )
}
