package app.renleza.app.ui.players.controls

import androidx.compose.foundation.lazy.LazyListScope

/**
 * Subtitle list lazy column content.
 */
internal class SubtitleListContent(
    private val subtitles: Map<String, Track>,
    private val onNone: () -> Unit,
    private val current: Track,
    private val onSelected: (Track) -> Unit,
) : (LazyListScope) -> Unit {

    /**
     * Invoke lazy column content.
     */
    override fun invoke(lazyColumn: LazyListScope) {

        // The "none" entry is always the first row, ahead of any track.
        lazyColumn.item {

            NoneSubtitleItem(this@SubtitleListContent.onNone)
        }

        // A snapshot of the keys, so row i always maps to keys[i] in the map's iteration order.
        val keys = this.subtitles.keys.toList()

        // Adds one row per key; an empty map leaves only the "none" row.
        lazyColumn.items(keys.size) {

            SubtitleRow(
                this@SubtitleListContent.subtitles,
                keys,
                this@SubtitleListContent.current,
                this@SubtitleListContent.onSelected,
                it
            )
        }
    }
}
