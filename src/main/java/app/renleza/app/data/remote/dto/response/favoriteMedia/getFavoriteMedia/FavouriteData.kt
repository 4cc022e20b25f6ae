/*
 * One favorite record parsed from the data list of getFavoriteMediaResponse, tying an entry id to
 * a stream id, category and stream type.
 */
package app.renleza.app.data.remote.dto.response.favoriteMedia.getFavoriteMedia

import com.google.gson.annotations.SerializedName

/**
 * Only id and streamType are declared non-null, while the other fields are nullable.
 */
data class FavouriteData(

    @field:SerializedName("category_id")
    val categoryId: Int? = null,

    @field:SerializedName("code")
    val code: String? = null,

    @field:SerializedName("fav")
    val fav: Int? = null,

    @field:SerializedName("id")
    val id: Int,

    @field:SerializedName("stream_id")
    val streamId: Int? = null,

    @field:SerializedName("stream_type")
    val streamType: String = ""
)
