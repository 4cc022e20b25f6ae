/*
 * Gson maps the add/remove favorites reply's data, is_encrypted, message and success keys onto
 * these nullable fields.
 */
package app.renleza.app.data.remote.dto.response.favoriteMedia.addRemoveFavorites

import com.google.gson.annotations.SerializedName

/**
 * Every property defaults to null, so a key missing from the JSON leaves that field null.
 */
data class AddRemoveFavoritesResponse(

    @field:SerializedName("data")
    val data: List<Any?>? = null,

    @field:SerializedName("is_encrypted")
    val isEncrypted: Boolean? = null,

    @field:SerializedName("message")
    val message: String? = null,

    @field:SerializedName("success")
    val success: Boolean? = null
)
