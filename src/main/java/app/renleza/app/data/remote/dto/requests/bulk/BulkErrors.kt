/*
 * Moshi payloads for reporting errors: account and app details with a list of error descriptions,
 * plus a nested stream failure message with its channel URL.
 */
package app.renleza.app.data.remote.dto.requests.bulk

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BulkErrors(
    @Json(name = "active_code") val active_code: String,
    @Json(name = "username") val username: String,
    @Json(name = "password") val password: String,
    @Json(name = "error_description") val error_description: Array<String>,
    @Json(name = "app_name") val app_name: String,
    @Json(name = "list_name") val list_name: String,
    @Json(name = "domain") val domain: String,
    val device_name: String,
) {
    @JsonClass(generateAdapter = true)
    data class StreamErrorRequest(
        @Json(name = "message") val message: String,
        @Json(name = "channel_url") val channelUrl: String
    )
}
