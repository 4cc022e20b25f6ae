/*
 * This is a Compose-stable UI model for a media item with genre and rating. changeFavorite passes
 * the id and the negated favourite value to the stored callback, and does nothing when
 * favoriteState is null.
 */
package app.renleza.app.ui.uiDto

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stable

@Stable
data class UiMediaItemWithDetails(
    val id: Int,
    val mediaType: MediaType,
    val mediaName: String,
    val image : String,
    val favoriteState: MutableState<Boolean>?,
    val progressState : MutableState<Double>,
    val genre:String,
    val rating: Float,
    private val changeFavorite: (id: Int, isFavorite: Boolean) -> Unit
){
    fun changeFavorite(){
        favoriteState?.let {
            changeFavorite.invoke(id,!it.value)
        }

    }
}
