package app.renleza.app.ui.players.controls

import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.renleza.app.ui.theme.primary

/**
 * Rows show the map keys, but selection reports the matching value. The highlight compares
 * `current` against the key, not the value.
 */
internal class AudioDialogLazyContent(
    private val audio: Map<String, String>,
    private val current: String?,
    private val onSelected: (String) -> Unit,
) : (LazyListScope) -> Unit {
    override fun invoke(lazyListScope: LazyListScope) {
        val keys = audio.keys.toList()
        // Keys are copied from the map itself, so the lookup below always finds an entry. Row
        // order follows the map's iteration order.
        lazyListScope.items(keys.size) { index ->
            val key = keys[index]
            Text(
                text = key,
                modifier = Modifier.clickable(onClick = { onSelected(audio[key]!!) }),
                color = if (key == current) primary else Color.White
            )
        }
    }
}
