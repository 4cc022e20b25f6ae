/*
 * Groups a fixed list of UI media items under one category name, id and media type.
 */
package app.renleza.app.ui.uiDto

data class CategorizedUiItem(
    val categoryName: String,
    val categoryId: Int,
    val type: MediaType,
    val uiMediaItems: List<UiMediaItem>
)
