/*
 * Builds the Compose pieces for horizontally scrolling media lists. MediaRow draws a
 * caller-supplied header, then a LazyRow of MediaCard entries. Each card shows the item image with
 * a favorite toggle overlaid, an optional progress bar and a title strip, and reports taps through
 * onClick with the item's id and name. ProgressBarFill measures its own width after layout and
 * sizes an inner fill from it. TitleHeader and CategoryHeader are header rows a caller can pass
 * into MediaRow's header slot.
 */
package app.renleza.app.ui.components

import android.content.res.Resources
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.outlined.Favorite as OutlinedFavorite
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.renleza.app.R
import app.renleza.app.ui.theme.cardBottomColor
import app.renleza.app.ui.theme.listTabsColor
import app.renleza.app.ui.theme.primary
import app.renleza.app.ui.theme.progressBarBgColor
import app.renleza.app.ui.uiDto.UiMediaItem
import coil.compose.AsyncImage

/**
 * Card sizes in dp. The image (178), title strip (20) and progress bar (2) add up to 178 + 20 + 2
 * = 200, which is exactly cardHeight. When the progress bar is hidden, 2 dp of the card is left
 * empty at the bottom.
 */
const val cardWidth = 133
const val cardHeight = 200
const val imageHeight = 178
const val titleHeight = 20
const val progressHeight = 2

@Composable
fun MediaRow(
    mediaItems: List<UiMediaItem>,
    onClick: (Int, String) -> Unit,
    header: @Composable (() -> Unit),
) {
    Column {
        header()
        LazyRow(
            contentPadding = PaddingValues(horizontal = 0.dp),
        ) {
            // Items are keyed by id, so ids must be unique within one list. LazyRow rejects a key
            // that is used twice.
            items(count = mediaItems.size, key = { index -> mediaItems[index].id }) { index ->
                MediaCard(mediaItems[index], onClick)
            }
        }
    }
}

@Composable
fun MediaCard(
    mediaItem: UiMediaItem,
    onClick: (Int, String) -> Unit,
) {
    Column(
        modifier =
            Modifier
                .padding(horizontal = 8.dp)
                .width(cardWidth.dp)
                .height(cardHeight.dp)
                .clickable { onClick(mediaItem.id, mediaItem.mediaName) },
    ) {
        Box(
            contentAlignment = Alignment.TopEnd,
        ) {
            AsyncImage(
                model = mediaItem.image,
                contentDescription = null,
                modifier = Modifier.height(imageHeight.dp).fillMaxWidth(),
                error = painterResource(R.drawable.resource_default),
                contentScale = ContentScale.FillBounds,
            )
            // This inner clickable handles taps on the favorite icon itself. It toggles favorite
            // state through the item rather than opening the card.
            Box(
                modifier = Modifier.clickable { mediaItem.changeFavorite() },
                contentAlignment = Alignment.TopStart,
            ) {
                // When favoriteState is null, no icon is drawn. The box then has no content and
                // gives no visible tap target.
                mediaItem.favoriteState?.let { favorite ->
                    if (favorite.value) {
                        Icon(
                            imageVector = Icons.Filled.Favorite,
                            contentDescription = null,
                            tint = Color.Red,
                        )
                    } else {
                        Icon(
                            imageVector = Icons.Outlined.OutlinedFavorite,
                            contentDescription = null,
                        )
                    }
                }
            }
        }
        Column {
            val curProgress = mediaItem.progressState.value
            // A negative progress value hides the bar. Zero still draws the grey track with an
            // empty fill.
            if (curProgress >= 0) {
                ProgressBarFill(curProgress, primary)
            }
            Box(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .height(titleHeight.dp)
                        .background(cardBottomColor)
                        .padding(horizontal = 4.dp),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = mediaItem.mediaName,
                    fontSize = 12.sp,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
    }
}

/**
 * Converts a pixel count to dp by dividing by the system display density and truncating. For
 * example, 400 px at density 3.0 gives 133 (133.33 truncated). It reads system resources rather
 * than the composition's density.
 */
val Int.toDp: Int
    get() = (this / Resources.getSystem().displayMetrics.density).toInt()

@Composable
fun ProgressBarFill(
    currentProgress: Double,
    color: Color,
) {
    // Holds the measured track width in dp. It starts at 0, so the first frame draws no fill. Once
    // layout reports the width, the box recomposes with the real value.
    var size by remember { mutableIntStateOf(0) }
    Box(
        modifier =
            Modifier
                .onGloballyPositioned(
                    onGloballyPositioned = {
                        size = it.size.width.toDp
                    },
                )
                .fillMaxWidth()
                .height(progressHeight.dp)
                .background(progressBarBgColor),
        contentAlignment = Alignment.TopStart,
    ) {
        Box(
            modifier =
                Modifier
                    .width((size * currentProgress).toFloat().dp)
                    .height(progressHeight.dp)
                    .background(color),
        )
    }
}

@Composable
fun TitleHeader(
    firstPart: String,
    secondPart: String,
) {
    // A fixed 40 dp row with an 8 dp leading gap, aligning its text with the cards' horizontal
    // padding.
    Row(
        modifier = Modifier.height(40.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Spacer(Modifier.width(8.dp))
        Text(text = firstPart)
        Spacer(Modifier.width(4.dp))
        // Only the second part takes the primary color, so the two halves read as label and
        // highlight.
        Text(text = secondPart, color = primary)
    }
}

@Composable
fun CategoryHeader(
    title: String,
    onClick: () -> Unit,
) {
    // SpaceBetween pushes the title to the start and the "more" link to the far end of the
    // full-width bar.
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .height(40.dp)
                .background(listTabsColor)
                .padding(horizontal = 8.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(text = title)
        MoreItemsButton(onClick)
    }
}

@Composable
fun MoreItemsButton(onClick: () -> Unit) {
    // The label comes from R.string.more. The text alone is the tap target, with no padding around
    // it.
    Text(
        text = stringResource(R.string.more),
        modifier = Modifier.clickable { onClick() },
        color = primary,
    )
}
