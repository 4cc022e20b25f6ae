/*
 * Shows the localized "none" label as a lazy-list item and calls onNone when tapped, keeping no
 * selection state of its own.
 */
package app.renleza.app.ui.players.controls

import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import app.renleza.app.R

/**
 * None lazy column subtitle item.
 */
@Composable
internal fun LazyItemScope.NoneSubtitleItem(onNone: () -> Unit) {

    // The modifier sets no width or padding, so only the label's own bounds take taps.
    Text(
        text = stringResource(id = R.string.none),
        modifier =
            Modifier.clickable(onClick = onNone)
    )
}
