/*
 * Shows a swipeable banner of media items. Each page is a full-size image from PagerCard, with a
 * dark gradient strip along the bottom that carries the current item's title, page indicators and
 * a PlayButton. The pager state drives all of it: the auto-advance effect, the title, the
 * indicators and the play callback all read state.currentPage, so a swipe or an automatic scroll
 * updates them together. The caller's onPlayClicked receives the item of the page the pager is
 * settled on.
 */
package app.renleza.app.ui.components

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.renleza.app.R
import app.renleza.app.ui.theme.primary
import app.renleza.app.ui.uiDto.UiMediaItemWithDetails
import coil.compose.AsyncImage
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Height of the pager in dp; it is converted with .dp where used.
 */
const val PagerHeight = 350

@Composable
fun HomePager(
    data: List<UiMediaItemWithDetails>,
    onPlayClicked: (UiMediaItemWithDetails) -> Unit
) {
    val coroutineScope = rememberCoroutineScope()
    // The page count is read through a lambda, so it follows data.size after recomposition; an
    // empty list gives zero pages.
    val state = rememberPagerState(pageCount = { data.size })

    // Auto-advance to the next page (wrapping around) five seconds after each page change
    LaunchedEffect(key1 = state.currentPage) {
        // The effect restarts whenever currentPage changes, cancelling this coroutine, so a manual
        // swipe before the five seconds pass restarts the timer from the new page.
        launch {
            delay(5000)
            // With 3 pages, page 0 goes to 1 and page 2 wraps to 0; with zero pages, 0 < -1 is
            // false, so nextPage is 0.
            val nextPage = if (state.currentPage < state.pageCount - 1) state.currentPage + 1 else 0
            // The scroll runs in the composition scope, not the effect's own scope, because
            // currentPage changes partway through the one-second animation. That change relaunches
            // the effect, and a scroll tied to the effect would be cancelled before reaching the
            // target page.
            coroutineScope.launch {
                state.animateScrollToPage(
                    page = nextPage,
                    animationSpec = tween(
                        durationMillis = 1_000,
                        easing = FastOutSlowInEasing
                    )
                )
            }
        }
    }

    Box {
        HorizontalPager(
            state = state,
            modifier = Modifier
                .fillMaxWidth()
                .height(PagerHeight.dp),
            pageContent = { PagerCard(data[it]) }
        )

        // Drawn after the pager, so it lies over the bottom 87 dp of the images and fades from
        // transparent to black beneath the title row.
        Box(
            modifier = Modifier
                .background(
                    brush = Brush.verticalGradient(
                        colors = listOf(
                            Color.Transparent,
                            Color.Black,
                        )
                    )
                )
                .fillMaxWidth()
                .align(Alignment.BottomCenter)
                .height(87.dp)
                .blur(200.dp)
        )
        // Declared last, so the title, indicators and button draw above both the images and the
        // gradient.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter)
                .padding(16.dp)
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Indexing an empty or shrunk list would throw, so any failure falls back to
                    // an empty title.
                    val title = runCatching { data[state.currentPage].mediaName }.getOrDefault("")
                    Text(
                        text = title,
                        modifier = Modifier
                            .width(200.dp)
                            .height(50.dp),
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold,
                        maxLines = 2,
                    )
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        // One indicator per item. The selected one is 32 dp wide in primary and
                        // the others are 8 dp in white, each followed by a 4 dp gap; with 3 items
                        // and page 1 selected the dots span 8+32+8 plus 12 dp of gaps.
                        for (iteration in data.indices) {
                            val isSelected: Boolean = iteration == state.currentPage
                            val width: Dp = if (isSelected) 32.dp else 8.dp
                            Box(
                                modifier = Modifier
                                    .height(8.dp)
                                    .width(width)
                                    .background(
                                        if (isSelected) primary else Color.White,
                                        CircleShape
                                    )

                            )
                            Spacer(modifier = Modifier.width(4.dp))
                        }
                        Spacer(modifier = Modifier.width(8.dp))
                    }
                }
                // The button appears only when the pager is settled on a page. The clicked item
                // then matches the page on screen; with no pages it does nothing.
                if (state.currentPageOffsetFraction == 0F) {
                    PlayButton(onPlayClicked = { data.getOrNull(state.currentPage)?.let(onPlayClicked) })
                }
            }
        }
    }
}


/**
 * Fills the whole page and stretches the image to its bounds with FillBounds, which does not keep
 * the aspect ratio; if loading fails, a bundled default drawable is shown.
 */
@Composable
fun PagerCard(uiMediaItem: UiMediaItemWithDetails) {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        AsyncImage(
            model = uiMediaItem.image,
            contentDescription = null,
            error = painterResource(id = R.drawable.resource_default),
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.FillBounds,
        )
    }
}


@Composable
fun PlayButton(
    onPlayClicked: () -> Unit
) {
    // A 55 dp circular button. The clickable modifier comes before the padding, so taps anywhere
    // on the full 55 dp box reach onPlayClicked.
    Box(
        modifier = Modifier
            .size(55.dp)
            .clickable {
                onPlayClicked()
            }
            .background(
                color = primary,
                shape = CircleShape
            )
            .padding(horizontal = 8.dp),
        contentAlignment = Alignment.Center
    ) {
        Icon(
            painter = painterResource(id = R.drawable.play),
            contentDescription = null,
            tint = Color.White
        )
    }
}
