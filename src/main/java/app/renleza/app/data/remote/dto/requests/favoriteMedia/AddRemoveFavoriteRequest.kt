/*
 * Groups the string fields of a favourite request; device_type alone has a default, "android-box",
 * and is the only var.
 */
package app.renleza.app.data.remote.dto.requests.favoriteMedia

data class AddRemoveFavoriteRequest(
    val code: String,
    val stream_id: String,
    val fav: String,
    val mac_address: String,
    val uid: String,
    var device_type: String="android-box",
    val app_name: String,
    val category_id: String,
    val type: String
)
