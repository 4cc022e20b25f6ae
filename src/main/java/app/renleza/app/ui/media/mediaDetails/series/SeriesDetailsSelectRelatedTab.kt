package app.renleza.app.ui.media.mediaDetails.series

import androidx.compose.runtime.MutableState

internal class SeriesDetailsSelectRelatedTab(
    private val selectedTabIndex: MutableState<Int>,
) : () -> Unit {

    /**
     * Index 2 means Related. The label color and Tab selection check this value.
     */
    override fun invoke() {
        selectedTabIndex.value = 2
    }
}
