/*
 * Gson target for one recently updated media item, which toLastUpdateEntity turns into a
 * LastUpdateEntity and which needs id and stream_display_name present.
 */
package app.renleza.app.data.remote.dto.response.lastUpdate

import com.google.gson.annotations.SerializedName

data class LastUpdateRemoteDto(

    @field:SerializedName("actors")
    val actors: List<Any?>? = null,

    val category_id: Int? = null,
    val category_name: String? = null,

    @field:SerializedName("date")
    val date: String? = null,

    @field:SerializedName("genre")
    val genre: List<String>? = null,

    @field:SerializedName("id")
    val id: Int? = null,

    @field:SerializedName("rating")
    val rating: String? = null,

    @field:SerializedName("series_id")
    val seriesId: Int? = null,

    @field:SerializedName("stream")
    val stream: Stream? = null,

    val stream_display_name: String? = null,

    @field:SerializedName("stream_icon")
    val streamIcon: String? = null,

    val targetContainer: List<String>? = null,

    @field:SerializedName("type")
    val type: String? = null
)
