/*
 * Exposes categories from the use case grouped by their type, plus the selected type index, for a
 * Compose screen. Creating the ViewModel starts one collection on the IO dispatcher that replaces
 * the map on each emission; clicks pass the toggled lock state back to the use case.
 */
package app.renleza.app.ui.lockCategories

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.renleza.app.domain.entities.media.Category
import app.renleza.app.domain.useCase.media.AccessCategoriesUseCase

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

import org.koin.android.annotation.KoinViewModel

@KoinViewModel
class LockCategoriesViewModel(
    private val accessCategoriesUseCase: AccessCategoriesUseCase
) : ViewModel() {
    /**
     * Starts at 0 and is not checked against the number of type groups.
     */
    val currentSelectedIndex: MutableIntState = mutableIntStateOf(0)
    fun changeCategoryType(index: Int) {
        currentSelectedIndex.intValue = index
    }

    val categories = MutableStateFlow<Map<String, List<Category>>>(emptyMap())

    private fun getAllCategories() {
        viewModelScope.launch(Dispatchers.IO) {
            accessCategoriesUseCase.getAllCategoriesAsFlow().map {
                // Each map key is a type; groupBy keeps the flow's order within each list.
                it.groupBy { it.type }
            }.collect {
                categories.value = it

            }
        }
    }

    /**
     * Collection runs until viewModelScope is cancelled when the ViewModel is cleared.
     */
    init {
        getAllCategories()
    }
    fun onCategoryClicked(id: Int, isLocked: Boolean) {
        viewModelScope.launch {
            // Passes the opposite of isLocked, so clicking a locked category requests false.
            accessCategoriesUseCase.changeCategoryState(id, !isLocked)
        }
    }
}
