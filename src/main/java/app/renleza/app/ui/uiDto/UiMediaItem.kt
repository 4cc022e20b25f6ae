/*
 * Carries one media item's display data, with Compose state for favorite and progress, and hands
 * favorite toggles to a callback.
 */
package app.renleza.app.ui.uiDto

import androidx.compose.runtime.MutableState

data class UiMediaItem(
    val id: Int,
    val mediaType: MediaType,
    val mediaName: String,
    val image: String,
    val favoriteState: MutableState<Boolean>?,
    val progressState: MutableState<Double>,
    private val changeFavorite: (id: Int, to: Boolean) -> Unit
) {

    fun changeFavorite() {

        // Items without favorite state cannot be toggled, so the callback is not called.
        if (favoriteState == null) return

        // Passes the opposite of the current value, so true becomes false; this method does not
        // write the state itself.
        changeFavorite.invoke(id, !favoriteState.value)
    }
}
