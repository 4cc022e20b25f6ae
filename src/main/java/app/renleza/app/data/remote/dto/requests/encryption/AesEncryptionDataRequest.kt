/*
 * Wraps one nullable string, code_data, in a request object.
 */
package app.renleza.app.data.remote.dto.requests.encryption

data class AesEncryptionDataRequest(
    val code_data: String?
)
