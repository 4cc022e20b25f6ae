package app.renleza.app.data.remote.dto.response.activate

import com.google.gson.annotations.SerializedName

/**
 * The decrypted answer to an activation-code login: where and as whom the streams are played.
 * expDate is the expiry as a Unix timestamp in seconds, sent as text.
 */
data class LoginData(
    @SerializedName("host")
    val host: String,
    @SerializedName("domain_name")
    val domainName: String,
    @SerializedName("port")
    val port: String,
    @SerializedName("username")
    val userName: String,
    @SerializedName("password")
    val password: String,
    @SerializedName("host_key")
    val hostKey: String,
    @SerializedName("exp_date")
    val expDate: String?
)
