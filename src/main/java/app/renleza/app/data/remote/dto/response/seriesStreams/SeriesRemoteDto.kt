/*
 * Describes one series entry from a remote JSON response, with each property bound to its
 * snake_case key through Gson's SerializedName.
 */
package app.renleza.app.data.remote.dto.response.seriesStreams

import com.google.gson.annotations.SerializedName

data class SeriesRemoteDto(
    @SerializedName("category_id")
    val categoryId: Int,
    @SerializedName("cover")
    val cover: String,
    @SerializedName("id")
    val id: Int,
    @SerializedName("num")
    val num: Int,
    @SerializedName("title")
    val title: String
)
