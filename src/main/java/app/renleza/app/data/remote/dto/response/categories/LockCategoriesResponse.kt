/*
 * Holds one category as Gson reads it from JSON, each @SerializedName key such as cat_order or
 * category_type filling the Kotlin property beside it.
 */
package app.renleza.app.data.remote.dto.response.categories

import com.google.gson.annotations.SerializedName

data class LockCategoriesResponse(
    @SerializedName("id")
    var categoryId: Int,
    @SerializedName("category_name")
    var categoryName: String,
    @SerializedName("cat_order")
    var categoryOrder: Int,
    @SerializedName("locked")
    var isLocked: Boolean = false,
    @SerializedName("category_type")
    var type: String,
)
