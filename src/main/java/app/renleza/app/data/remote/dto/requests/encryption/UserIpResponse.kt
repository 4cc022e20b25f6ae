/*
 * Holds a single non-null ip string, unlike the nullable fields beside it.
 */
package app.renleza.app.data.remote.dto.requests.encryption

data class UserIpResponse(
    val ip: String
)
