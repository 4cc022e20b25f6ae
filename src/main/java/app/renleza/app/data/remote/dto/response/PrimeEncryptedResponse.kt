package app.renleza.app.data.remote.dto.response

import com.google.gson.annotations.SerializedName

/**
 * The envelope of every media API answer. data holds the encrypted JSON that decryptData and
 * EncryptionManager.decrypt read; force_logout asks the app to drop the stored code.
 */
data class PrimeEncryptedResponse(
    @SerializedName("data")
    val data: String,
    val force_logout: Boolean
)
