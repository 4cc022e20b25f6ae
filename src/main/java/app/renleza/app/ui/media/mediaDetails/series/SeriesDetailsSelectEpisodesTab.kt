package app.renleza.app.ui.media.mediaDetails.series

import androidx.compose.runtime.MutableState

internal class SeriesDetailsSelectEpisodesTab(
    private val selectedTabIndex: MutableState<Int>,
) : () -> Unit {

    /**
     * Index 0 means Episodes. The label color and Tab selection check this value.
     */
    override fun invoke() {
        selectedTabIndex.value = 0
    }
}
