/*
 * Gson target for the favorites list reply, where data carries FavouriteData entries beside the
 * is_encrypted, message and success keys.
 */
package app.renleza.app.data.remote.dto.response.favoriteMedia.getFavoriteMedia

import com.google.gson.annotations.SerializedName

/**
 * If the data key is absent, data is null rather than an empty list.
 */
data class getFavoriteMediaResponse(

    @field:SerializedName("data")
    val data: List<FavouriteData>? = null,

    @field:SerializedName("is_encrypted")
    val isEncrypted: Boolean? = null,

    @field:SerializedName("message")
    val message: String? = null,

    @field:SerializedName("success")
    val success: Boolean? = null
)
