package app.renleza.app.ui.media.mediaDetails

import androidx.compose.runtime.MutableState

/**
 * Flips the shared expanded flag; every reader of that state recomposes.
 */
private class ExpandToggleFirst(val expanded: MutableState<Boolean>): () -> Unit {
    override fun invoke() {
        expanded.value = !expanded.value
    }
}
