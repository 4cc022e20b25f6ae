package app.renleza.app.ui.media.mediaDetails.series

import androidx.compose.runtime.MutableState

internal class SeriesDetailsSelectMoreInfoTab(
    private val selectedTabIndex: MutableState<Int>,
) : () -> Unit {

    override fun invoke() {
        selectedTabIndex.value = 1
    }
}
