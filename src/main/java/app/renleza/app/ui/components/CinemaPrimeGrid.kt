/*
 * Shows media lists as lazy grids of cards under a full-width title row, with a second variant for
 * search results. Each grid reads its list from a State, so a new list value recomposes it. Each
 * cell gets the whole list plus an index, draws a MediaCard, and forwards that card's id and type
 * to onClick. The search variant first picks an empty-state placeholder from the query text and
 * the result count, then draws the same grid layout with its own header rule.
 */
package app.renleza.app.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.renleza.app.R
import app.renleza.app.ui.uiDto.UiMediaItem

/**
 * Draws the title row, then one card per list item. Callers may pass their own gridState to keep
 * or control the scroll position, and isScrollable switches off user scrolling of the grid.
 */
@Composable
fun CinemaPrimeGrid(
    type: String?= null,
    name: String? = null,
    modifier: Modifier = Modifier,
    gridState: LazyGridState = rememberLazyGridState(),
    itemsState: State<List<UiMediaItem>>,
    isScrollable: Boolean = true,
    onClick: (id: Int, type: String) -> Unit
) {
    // Reading value here ties this composable to the State, so replacing the list redraws both the
    // header count and the cards.
    val mediaItems = itemsState.value
 

    // Main grid
    LazyVerticalGrid(
        columns = GridCells.Adaptive(cardWidth.dp), // Responsive columns
        modifier = modifier
                .wrapContentHeight().height(2000.dp),
        state = gridState,
        userScrollEnabled = isScrollable,
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // Header section (spans full width)
        item(span = { GridItemSpan(maxLineSpan) }) {
            // Cards come from items(count = size), which numbers them from 0 no matter what the
            // header item above holds. Their keys equal their positions, so each key follows the
            // slot and not the media item in it.
            CinemaPrimeGridHeader(type, mediaItems, name)
        }

        // Media items (non-spanning)
        items(
            count = mediaItems.size,
            key = { index -> index }
        ) { index ->
            CinemaPrimeGridItem(mediaItems, onClick, index)
        }
    }
}

/**
 * Same layout as CinemaPrimeGrid, but a placeholder may be composed before the grid in the
 * caller's layout.
 */
@Composable
fun CinemaPrimeSearchGrid(
    type: String?= null,
    name: String? = null,
    modifier: Modifier = Modifier,
    gridState: LazyGridState = rememberLazyGridState(),
    itemsState: State<List<UiMediaItem>>,
    isScrollable: Boolean = true,
    onClick: (id: Int, type: String) -> Unit
) {
    val mediaItems = itemsState.value

    // Only null or "" count as no query, so a query of spaces still goes on to the result check.
    val isQueryEmpty = name.isNullOrEmpty()

    // For example, name "dune" with zero items gives NoResult, while "dune" with 3 items gives no
    // placeholder. The grid below is composed in every case.
    if (isQueryEmpty) {
        NoSearch()
    } else {
        if (mediaItems.isEmpty()) {
            NoResult()
        }
    }

    // Main grid
    LazyVerticalGrid(
        columns = GridCells.Adaptive(cardWidth.dp), // Responsive columns
        modifier = modifier
                .wrapContentHeight().height(2000.dp),
        state = gridState,
        userScrollEnabled = isScrollable,
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // Header section (spans full width)
        item(span = { GridItemSpan(maxLineSpan) }) {
            CinemaPrimeSearchGridHeader(type, mediaItems, name)
        }

        // Media items (non-spanning)
        items(
            count = mediaItems.size,
            key = { index -> index }
        ) { index ->
            CinemaPrimeSearchGridItem(mediaItems, onClick, index)
        }
    }
}

/**
 * Title row of a grid: its name (or else its type) and how many items it holds. A grid that names
 * neither gets no title.
 */
@Composable
fun CinemaPrimeGridHeader(type: String?, items: List<UiMediaItem>, name: String?) {
    // For example, name null, type "Movies" and 12 items give the title "Movies" and the count
    // "12". An empty name "" is still used as the title, because only null falls through to type.
    val title = name ?: type ?: return
    TitleHeader(title, items.size.toString())
}

@Composable
fun CinemaPrimeGridItem(items: List<UiMediaItem>, onClick: (Int, String) -> Unit, index: Int) {
    // The index must lie in 0 until items.size, or the lookup throws. The grids only pass indices
    // from their own count of the same list.
    MediaCard(items[index], onClick)
}

/**
 * Title row of a search grid: the type searched and the query, once the query has results.
 */
@Composable
fun CinemaPrimeSearchGridHeader(type: String?, items: List<UiMediaItem>, name: String?) {
    if (name.isNullOrEmpty() || items.isEmpty()) return
    // Here type becomes the title and the query the second text, and a null type leaves the title
    // empty.
    TitleHeader(type ?: "", name)
}

@Composable
fun CinemaPrimeSearchGridItem(items: List<UiMediaItem>, onClick: (Int, String) -> Unit, index: Int) {
    // Same index bounds rule as CinemaPrimeGridItem.
    MediaCard(items[index], onClick)
}

/**
 * Placeholder for a missing query: a centred white search icon above the get_started text, filling
 * the space it is given.
 */
@Composable
fun NoSearch() {
    Column(modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
        val imageVector = Icons.Filled.Search
        // A null contentDescription marks the icon as decorative for accessibility services.
        Image(
            imageVector = imageVector,
            contentDescription = null,
            modifier = Modifier.size(48.dp),
            contentScale = ContentScale.FillBounds,
            colorFilter = ColorFilter.tint(Color.White)
        )
        Spacer(modifier = Modifier.height(8.dp))
        Text(
            text = stringResource(id = R.string.get_started),
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold
        )
    }
}

/**
 * Same layout as NoSearch, but showing the no_result_found text.
 */
@Composable
fun NoResult() {
    Column(modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
        val imageVector = Icons.Filled.Search
        Image(
            imageVector = imageVector,
            contentDescription = null,
            modifier = Modifier.size(48.dp),
            contentScale = ContentScale.FillBounds,
            colorFilter = ColorFilter.tint(Color.White)
        )
        Spacer(modifier = Modifier.height(8.dp))
        Text(
            text = stringResource(id = R.string.no_result_found),
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold
        )
    }
}
