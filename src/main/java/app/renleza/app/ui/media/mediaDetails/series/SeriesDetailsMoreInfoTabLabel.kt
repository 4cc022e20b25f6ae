package app.renleza.app.ui.media.mediaDetails.series

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource

import app.renleza.app.R
import app.renleza.app.ui.theme.primary

internal class SeriesDetailsMoreInfoTabLabel(
    private val selectedTabIndex: MutableState<Int>,
) : @Composable ColumnScope.() -> Unit {

    @Composable
    override fun ColumnScope.invoke() {
        // Primary when index 1 is selected, otherwise white. Unlike the other labels it allows two
        // lines. Its Tab alone has a fixed 60.dp height.
        Text(
            text = stringResource(id = R.string.more_info),
            color = if (selectedTabIndex.value == 1) primary else Color.White,
            maxLines = 2,
        )
    }
}
