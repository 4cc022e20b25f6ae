package app.renleza.app.ui.favorite

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

internal class FavoriteSeriesToggleLambda(
    private val model: FavoriteViewModel
) : (Int, Boolean) -> Unit {
    /**
     * Returns at once; the change runs in viewModelScope, cancelled once that scope clears.
     */
    override fun invoke(seriesId: Int, isFav: Boolean) {
        model.viewModelScope.launch {
            FavoriteSeriesStateSetter(model, seriesId, isFav).execute()
        }
    }
}
