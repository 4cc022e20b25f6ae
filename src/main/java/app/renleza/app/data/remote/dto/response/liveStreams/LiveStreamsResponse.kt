/*
 * Gson-mapped envelope for a live-streams reply: a ChannelsData list plus is_encrypted, message
 * and success fields, each null when its key is absent.
 */
package app.renleza.app.data.remote.dto.response.liveStreams

import com.google.gson.annotations.SerializedName

data class LiveStreamsResponse(
    @SerializedName("data")
    val data: List<ChannelsData>? = null,

    @SerializedName("is_encrypted")
    val isEncrypted: Boolean? = null,

    @SerializedName("message")
    val message: String? = null,

    @SerializedName("success")
    val success: Boolean? = null
)
