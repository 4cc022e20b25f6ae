package app.renleza.app.ui.players.controls

import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import app.renleza.app.R
import app.renleza.app.domain.entities.media.shared.Subtitle
import app.renleza.app.ui.theme.primary

internal class ExternalSubtitleDialogLazyContent(
    private val subtitles: List<Subtitle>,
    private val onNone: () -> Unit,
    private val onSelected: (Subtitle) -> Unit,
    private val current: Subtitle?,
) : (LazyListScope) -> Unit {
    override fun invoke(lazyListScope: LazyListScope) {
        // The "none" row always comes first and is never highlighted. So even an empty subtitle
        // list shows one row.
        lazyListScope.item {
            Text(
                text = stringResource(id = R.string.none),
                modifier = Modifier.clickable(onClick = onNone)
            )
        }
        lazyListScope.items(subtitles.size) { index ->
            val subtitle = subtitles[index]
            Text(
                text = subtitle.name,
                modifier = Modifier.clickable(onClick = { onSelected(subtitle) }),
                color = if (subtitle == current) primary else Color.White
            )
        }
    }
}
