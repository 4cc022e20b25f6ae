package app.renleza.app.ui.media.mediaDetails.series

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource

import app.renleza.app.R
import app.renleza.app.ui.theme.primary

internal class SeriesDetailsEpisodesTabLabel(
    private val selectedTabIndex: MutableState<Int>,
) : @Composable ColumnScope.() -> Unit {

    @Composable
    override fun ColumnScope.invoke() {
        // Reading selectedTabIndex.value recomposes this label on every tab change. It uses
        // primary when index 0 is selected, otherwise white, and stays on one line.
        Text(
            text = stringResource(id = R.string.episodes),
            color = if (selectedTabIndex.value == 0) primary else Color.White,
            maxLines = 1,
        )
    }
}
