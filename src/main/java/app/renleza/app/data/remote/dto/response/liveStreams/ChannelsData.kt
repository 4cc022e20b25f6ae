/*
 * Gson-mapped channel record from a live-streams reply; toChannel turns it into the domain
 * Channel.
 */
package app.renleza.app.data.remote.dto.response.liveStreams

import com.google.gson.annotations.SerializedName

/**
 * categoryId, num, type, streamDisplayName, streamIcon and streamUrl are declared non-null, but
 * Gson does not check Kotlin nullability, so an absent key can still leave a String null or an Int
 * zero at runtime.
 */
data class ChannelsData(
    @SerializedName("category_id")
    val categoryId: Int,

    @SerializedName("channel_id")
    val channelId: String? = null,

    @SerializedName("epg_id")
    val epgId: Int? = null,

    @SerializedName("has_archive")
    val hasArchive: Int? = null,

    @SerializedName("has_epg")
    val hasEpg: Boolean? = null,

    @SerializedName("id")
    val id: Int? = null,

    @SerializedName("movie_propeties")
    val moviePropeties: Any? = null,

    @SerializedName("num")
    val num: Int,

    @SerializedName("stream_display_name")
    val streamDisplayName: String,

    @SerializedName("stream_icon")
    val streamIcon: String,

    @SerializedName("stream_url")
    val streamUrl: String,

    @SerializedName("target_container")
    val targetContainer: Any? = null,

    @SerializedName("type")
    val type: Int
)
