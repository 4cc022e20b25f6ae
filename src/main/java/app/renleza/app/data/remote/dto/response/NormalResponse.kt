package app.renleza.app.data.remote.dto.response

/**
 * A plain, unencrypted answer, as the error-log host sends it.
 */
data class NormalResponse(
    val status: Boolean
)
