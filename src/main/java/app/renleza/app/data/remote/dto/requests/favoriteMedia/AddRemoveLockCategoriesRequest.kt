/*
 * Carries device identifiers plus a category_id list of ints; device_type alone defaults to
 * "android-box".
 */
package app.renleza.app.data.remote.dto.requests.favoriteMedia

data class AddRemoveLockCategoriesRequest(
    val code: String,
    val mac_address: String,
    val uid: String,
    val app_name: String,
    var device_type: String="android-box",
    val category_id : List<Int>
)
