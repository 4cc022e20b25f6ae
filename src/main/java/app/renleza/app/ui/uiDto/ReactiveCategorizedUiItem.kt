/*
 * Pairs a category's name, id and media type with a StateFlow of media items, so collectors see
 * list updates; the companion builds one from a domain Category.
 */
package app.renleza.app.ui.uiDto

import app.renleza.app.domain.entities.media.Category
import kotlinx.coroutines.flow.StateFlow

data class ReactiveCategorizedUiItem(
    val categoryName: String,
    val categoryId: Int,
    val type: MediaType,
    val uiMediaItems: StateFlow<List<UiMediaItem>>
) {
    companion object {
        /**
         * Copies the category's name and id and stores the given flow without collecting it.
         */
        fun fromCategory(
            category: Category,
            type: MediaType,
            items: StateFlow<List<UiMediaItem>>
        ): ReactiveCategorizedUiItem {
            return ReactiveCategorizedUiItem(category.name, category.id, type, items)
        }
    }
}
