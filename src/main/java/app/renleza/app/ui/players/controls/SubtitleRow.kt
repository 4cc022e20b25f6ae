package app.renleza.app.ui.players.controls

import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

import app.renleza.app.ui.theme.primary
import java.util.Locale

/**
 * Subtitle selection lazy column row.
 */
@Composable
internal fun LazyItemScope.SubtitleRow(
    subtitles: Map<String, Track>,
    keys: List<String>,
    current: Track?,
    onSelected: (Track) -> Unit,
    index: Int,
) {
    // The !! holds when keys comes from subtitles.keys and index is within keys.
    val track = subtitles[keys[index]]!!
    // The current track is drawn in the theme's primary colour and every other track in white.
    Text(
        text = languageCodeToName(track.format.language),
        modifier = Modifier.clickable(onClick = { onSelected(track) }),
        color = if (track == current) primary else Color.White,
    )
}

/**
 * Display name of a subtitle's language code in the device language, e.g. "en" gives "English".
 * A missing code counts as "und"; a code with no known name shows as itself.
 */
fun languageCodeToName(code: String?): String {
    val languageCode = code ?: "und"
    return Locale.forLanguageTag(languageCode.replace('_', '-')).displayLanguage.ifBlank { languageCode }
}
