/*
 * Pairs a host name with its shutdown URL, read from snake_case JSON keys.
 */
package app.renleza.app.data.remote

import com.google.gson.annotations.SerializedName

data class UrlItem(
    @SerializedName("host_name")
    val hostName: String,

    @SerializedName("shutdown_url")
    val shutdownUrl: String
)
