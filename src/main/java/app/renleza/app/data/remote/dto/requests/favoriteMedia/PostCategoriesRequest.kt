/*
 * Carries only a list of integer category ids, with no device identifiers.
 */
package app.renleza.app.data.remote.dto.requests.favoriteMedia

data class PostCategoriesRequest(
    val category_id : List<Int>
)
