package app.renleza.app.ui.media.mediaDetails.series

import androidx.compose.foundation.layout.height
import androidx.compose.material3.Tab
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Three tabs share one index state: 0 Episodes, 1 More info, 2 Related. Each index must match
 * across selected, the onClick setter and the label's color check.
 */
internal class SeriesDetailsBottomTabs(
    private val selectedTabIndex: MutableState<Int>,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        Tab(
            selected = selectedTabIndex.value == 0,
            onClick = SeriesDetailsSelectEpisodesTab(selectedTabIndex = selectedTabIndex),
            content = SeriesDetailsEpisodesTabLabel(selectedTabIndex = selectedTabIndex),
        )

        // Only this tab fixes its height, matching its label's two-line limit.
        Tab(
            selected = selectedTabIndex.value == 1,
            onClick = SeriesDetailsSelectMoreInfoTab(selectedTabIndex = selectedTabIndex),
            modifier = Modifier.height(60.dp),
            content = SeriesDetailsMoreInfoTabLabel(selectedTabIndex = selectedTabIndex),
        )

        Tab(
            selected = selectedTabIndex.value == 2,
            onClick = SeriesDetailsSelectRelatedTab(selectedTabIndex = selectedTabIndex),
            content = SeriesDetailsRelatedTabLabel(selectedTabIndex = selectedTabIndex),
        )
    }
}
