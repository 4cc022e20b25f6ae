/*
 * Holds a reply as nullable error text, message text and success flag.
 */
package app.renleza.app.data.remote.dto.requests.encryption

data class AesEncryptedResponse(
    val errors: String?,
    val message: String?,
    val success: Boolean?
)
