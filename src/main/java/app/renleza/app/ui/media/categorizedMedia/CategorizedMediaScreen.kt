/*
 * Shows a vertical list of media categories for one media type, each drawn as a row of media items
 * under a clickable header. A view model obtained from Koin with the media type as its parameter
 * supplies a state flow of categories. Each category carries its own flow of items, which its row
 * collects. Clicking an item opens a movie, series or live screen, chosen from the same media type
 * string, and clicking a header opens that category's full list.
 */
package app.renleza.app.ui.media.categorizedMedia

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import app.renleza.app.R
import app.renleza.app.ui.components.CinemaPrimeAppBar
import app.renleza.app.ui.components.CategoryHeader
import app.renleza.app.ui.components.MediaRow
import app.renleza.app.ui.navigation.navigateToLivePlayer
import app.renleza.app.ui.navigation.navigateToMediaOfCategoryScreen
import app.renleza.app.ui.navigation.navigateToMovieDetailsScreen
import app.renleza.app.ui.navigation.navigateToSeriesDetailsScreen
import app.renleza.app.ui.uiDto.ReactiveCategorizedUiItem
import java.util.Locale
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf

@Composable
fun CategorizedMediaScreen(navController: NavController, mediaType: String) {
    // The parameter lambda is remembered per mediaType, so the same lambda is passed on
    // recomposition until mediaType changes.
    val viewModel = koinViewModel<CategorizedMediaViewModel>(
        parameters = remember(mediaType) { { parametersOf(mediaType) } }
    )
    val context = LocalContext.current

    Scaffold(
        topBar = {
            CinemaPrimeAppBar(title = getLocalizedMediaType(mediaType, context), navController = navController)
        }
    ) { paddingValues ->
        val uiItems by viewModel.reactiveCategorizedUiItemFlow.collectAsState()

        // Scroll state comes from the view model rather than being remembered here, so the
        // position lives as long as the view model does.
        LazyColumn(
            modifier = Modifier.padding(paddingValues),
            state = viewModel.listState
        ) {
            items(uiItems.size) { index ->
                val categoryItem = uiItems[index]
                // In the header action, slashes in the category name become spaces, so
                // "Kids/Family" is passed as "Kids Family". In the item action, any type other
                // than movie or series, including an empty string, opens the live player with only
                // the id.
                CategoryRow(
                    categorizedUiItem = categoryItem,
                    onMoreClicked = {
                        navController.navigateToMediaOfCategoryScreen(
                            id = categoryItem.categoryId,
                            name = categoryItem.categoryName.replace('/', ' '),
                            mediaType = categoryItem.type
                        )
                    },
                    onClick = { id, title ->
                        when (mediaType.lowercase(Locale.getDefault())) {
                            "movie" -> navController.navigateToMovieDetailsScreen(id, title)
                            "series" -> navController.navigateToSeriesDetailsScreen(id, title)
                            else -> navController.navigateToLivePlayer(id)
                        }
                    }
                )
            }
        }
    }
}

@Composable
fun CategoryRow(
    categorizedUiItem: ReactiveCategorizedUiItem,
    onMoreClicked: () -> Unit,
    onClick: (Int, String) -> Unit
) {
    // Each row collects its own category's item flow, so new items for one category are read
    // inside that row.
    val mediaItems by categorizedUiItem.uiMediaItems.collectAsState()
    Column(
        modifier = Modifier.padding(vertical = 4.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        MediaRow(
            mediaItems = mediaItems,
            onClick = onClick,
            header = {
                CategoryHeader(
                    title = categorizedUiItem.categoryName,
                    onClick = onMoreClicked
                )
            }
        )
    }
}

/**
 * Matching is case-insensitive, so "Movie" gives the movies label. Unknown types fall through to
 * the live label, like the item click routing.
 */
fun getLocalizedMediaType(mediaType: String, context: Context): String = when (mediaType.lowercase(Locale.getDefault())) {
    "movie" -> context.getString(R.string.movies)
    "series" -> context.getString(R.string.series)
    else -> context.getString(R.string.live)
}
