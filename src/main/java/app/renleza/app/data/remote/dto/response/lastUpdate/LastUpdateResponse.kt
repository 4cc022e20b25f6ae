/*
 * Gson-mapped envelope for a last-update reply: a list of LastUpdateRemoteDto items plus
 * encryption, message and success fields.
 */
package app.renleza.app.data.remote.dto.response.lastUpdate

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable with a null default, so a key missing from the JSON leaves that property
 * null.
 */
data class LastUpdateResponse(
    @SerializedName("data")
    val data: List<LastUpdateRemoteDto>? = null,

    @SerializedName("is_encrypted")
    val isEncrypted: Boolean? = null,

    @SerializedName("message")
    val message: String? = null,

    @SerializedName("success")
    val success: Boolean? = null
)
