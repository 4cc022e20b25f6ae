package app.renleza.app.ui.media.mediaDetails

import androidx.compose.runtime.MutableState

/**
 * Same toggle as ExpandToggleFirst, kept as a separate callback class.
 */
private class ExpandToggleSecond(val expanded: MutableState<Boolean>): () -> Unit {
    override fun invoke() {
        expanded.value = !expanded.value
    }
}
