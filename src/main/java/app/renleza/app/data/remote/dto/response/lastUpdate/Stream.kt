/*
 * Gson-mapped stream entry holding a display name, a list of container strings and an untyped
 * category.
 */
package app.renleza.app.data.remote.dto.response.lastUpdate

import com.google.gson.annotations.SerializedName

/**
 * Category is typed Any?, so Gson fills it with whatever generic value the JSON holds.
 */
data class Stream(
    @SerializedName("category")
    val category: Any? = null,

    @SerializedName("stream_display_name")
    val streamDisplayName: String? = null,

    @SerializedName("target_container")
    val targetContainer: List<String>? = null
)
