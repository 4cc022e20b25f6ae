package app.renleza.app.ui.favorite

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

internal class InProgressMovieToggle(private val viewModel: FavoriteViewModel) : (Int, Boolean) -> Unit {
    override fun invoke(id: Int, state: Boolean) {
        // Returns before the change finishes; cancelled if viewModelScope is cleared first.
        viewModel.viewModelScope.launch { 
            viewModel.moviesUseCase.changeMovieFavoriteState(id, state) 
        }
    }
}
