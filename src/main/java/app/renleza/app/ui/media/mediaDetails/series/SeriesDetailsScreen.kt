/*
 * Shows one series' detail page. A view model, keyed by the series id, supplies the load state,
 * details, episodes grouped by season, similar series and favorite state. On success, a single
 * lazy grid shows a full-width info header, a three-tab row and the items for every tab. Only the
 * selected tab's items draw content. The tab index lives in local Compose state, while the chosen
 * season lives in the view model. Tapping an episode opens the player with that episode's id, and
 * tapping a similar series opens its own details screen.
 */
package app.renleza.app.ui.media.mediaDetails.series

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import app.renleza.app.R
import app.renleza.app.domain.entities.media.series.Episode
import app.renleza.app.domain.entities.media.series.SeriesDetails
import app.renleza.app.ui.components.CinemaPrimeAppBarWithFavoriteStateNewUi
import app.renleza.app.ui.components.MediaCard
import app.renleza.app.ui.components.ProgressBarFill
import app.renleza.app.ui.components.cardWidth
import app.renleza.app.ui.components.states.ErrorStateScreen
import app.renleza.app.ui.components.states.LoadingStateScreen
import app.renleza.app.ui.media.mediaDetails.CastRow
import app.renleza.app.ui.media.mediaDetails.SharedInfoSection
import app.renleza.app.ui.navigation.navigateToSeriesDetailsScreen
import app.renleza.app.ui.navigation.navigateToSeriesPlayer
import app.renleza.app.ui.theme.primary
import app.renleza.app.ui.uiDto.UiMediaItem
import app.renleza.app.ui.uiDto.UiState
import coil.compose.AsyncImage
import com.zalvetor.app.ui.media.mediaDetails.series.SeriesDetailsViewModel
import kotlin.collections.emptyList
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf

@Composable
fun SeriesDetailsScreen(id: Int, title: String, navController: NavController) {
    // parametersOf(id) hands the series id to the Koin factory, and koinViewModel returns the same
    // retained instance on each recomposition for the current owner.
    val seriesDetailsViewModel: SeriesDetailsViewModel = koinViewModel { parametersOf(id) }
    // The app bar is declared after the Scaffold inside the Box, so it draws over the content
    // instead of taking space in the Scaffold's top bar slot.
    Box {
        Scaffold { padding ->
            Box(Modifier.padding(padding)) {
                // Any other UiState value matches the else branch and renders nothing under the
                // app bar.
                when (seriesDetailsViewModel.uiState.value) {
                    UiState.Loading -> LoadingStateScreen()
                    UiState.Success -> SeriesDetailsContent(id, seriesDetailsViewModel, navController)
                    // The retry action asks the view model to fetch the details again, which is
                    // expected to move uiState back through Loading.
                    UiState.Failure -> ErrorStateScreen { seriesDetailsViewModel.getSeriesDetails() }
                    else -> {}
                }
            }
        }
        CinemaPrimeAppBarWithFavoriteStateNewUi(
            seriesDetailsViewModel.isFavoriteState,
            navController,
            seriesDetailsViewModel::updateFavoriteState
        )
    }
}

@Composable
fun SeriesDetailsContent(
    id: Int,
    viewModel: SeriesDetailsViewModel,
    navController: NavController
) {
    // This assumes seriesDetails is non-null whenever uiState is Success. A null here throws a
    // NullPointerException.
    val seriesDetailsItem = viewModel.seriesDetails.value!!
    val details = seriesDetailsItem.details
    // Collecting episodesMap as state makes this content recompose whenever the view model emits a
    // new season-to-episodes map.
    val seasons = viewModel.episodesMap.collectAsState().value
    // Index 0 is the Episodes tab. The value is remembered only while this content stays composed,
    // so it resets to 0 when the screen is rebuilt.
    val selectedTabIndex = remember { mutableIntStateOf(0) }
    // Adaptive cells fit as many columns as the width allows, each at least cardWidth dp wide.
    // Full-span items take a whole row, and similar-series cards fill the columns.
    LazyVerticalGrid(GridCells.Adaptive(cardWidth.dp)) {
        item(span = { GridItemSpan(maxLineSpan) }) {
            // Grid item showing a series' shared details. Its output depends only on details.
            // With isWithPlayButton false, the play callback does nothing and never acts.
            SharedInfoSection(
                title = details.title,
                image = details.image,
                rating = details.rating.toDouble(),
                year = details.year,
                genre = details.genre,
                duration = null,
                country = details.country,
                youtubeLink = details.trailer,
                description = details.description,
                cast = details.cast,
                director = details.director,
                releaseDate = details.releaseDate,
                isWithPlayButton = false,
                onPlayClicked = {},
            )
        }
        seriesDetailsScreenBottomSection(
            viewModel,
            selectedTabIndex,
            seasons,
            viewModel.similarSeries.value,
            navController
        )
    }
}

/**
 * This adds items straight into the caller's grid in a fixed order: tab row, season picker,
 * episode rows, more-info block, similar cards. Items for every tab are always emitted, and each
 * checks selectedTabIndex, so hidden tabs leave empty slots.
 */
fun LazyGridScope.seriesDetailsScreenBottomSection(
    viewModel: SeriesDetailsViewModel, selectedTabIndex: MutableState<Int>,
    seasons: Map<Int, List<Episode>>,
    similarSeries: List<UiMediaItem>,
    navController: NavController
) {
    item(span = { GridItemSpan(maxLineSpan) }) {
        TabRow(
            selectedTabIndex.value,
        ) {
            // Each tab writes its own index into the shared selectedTabIndex, which drives both
            // the TabRow indicator and the item checks below.
            seriesDetailsTabs(selectedTabIndex)
        }
    }
    // Tab 0: season picker followed by the episodes of the selected season
    item(span = { GridItemSpan(maxLineSpan) }) {
        if (selectedTabIndex.value == 0) {
            // The menu offers season numbers 1 through the number of keys. For example, a map with
            // 3 keys gives Season 1, Season 2 and Season 3.
            val seasonCount = viewModel.episodesMap.value.keys.size
            // The expanded flag is remembered inside this grid item, so it resets to closed if the
            // item is scrolled out of composition.
            val isExpanded = remember { mutableStateOf(false) }
            Box(Modifier.padding(horizontal = 8.dp, vertical = 16.dp)) {
                Column {
                    Box(
                        modifier = Modifier
                            .width(150.dp)
                            .clickable { isExpanded.value = true },
                    ) {
                        Row {
                            // The label reads the view model's selected season number, so it
                            // updates as soon as a menu item sets it.
                            Text(stringResource(R.string.season) + " " + viewModel.selectedSeasonNumber.intValue)
                            Spacer(modifier = Modifier.width(4.dp))
                            Icon(
                                imageVector = Icons.Default.KeyboardArrowDown,
                                contentDescription = null
                            )
                        }
                    }
                    DropdownMenu(
                        expanded = isExpanded.value,
                        onDismissRequest = { isExpanded.value = false }) {
                        repeat(seasonCount) { seasonIndex ->
                            val seasonNumber = seasonIndex + 1
                            // The season number is set before changeSeason, and the episode rows
                            // read their list from that number.
                            DropdownMenuItem(
                                text = { Text(stringResource(R.string.season) + " $seasonNumber") },
                                onClick = {
                                    viewModel.selectedSeasonNumber.intValue = seasonNumber
                                    viewModel.changeSeason(seasonNumber)
                                    isExpanded.value = false
                                }
                            )
                        }
                    }
                }
            }
        }

    }
    // The episode list for the selected season comes from the collected map. A missing key gives
    // an empty list and no episode rows. For example, selecting season 2 when the map holds 5
    // episodes under key 2 yields 5 rows.
    var episodes = seasons[viewModel.selectedSeasonNumber.intValue] ?: emptyList()
    items(episodes.size, span = { GridItemSpan(maxLineSpan) }) { index ->
        if (selectedTabIndex.value == 0) {
            Box(Modifier.padding(horizontal = 8.dp, vertical = 4.dp)) {

                // The whole season list and the row index are passed so playMedia can pick the
                // tapped episode's id.
                EpisodeCard(episodes[index], onClick = {
                    playMedia(navController, episodes, index)
                })

            }
        }
    }

    item(span = { GridItemSpan(maxLineSpan) }) {
        if (selectedTabIndex.value == 1) {
            // This relies on the same non-null seriesDetails assumption as the header.
            val seriesDetails = viewModel.seriesDetails.value!!
            MoreSeriesInfoSection(seriesDetails)
        }
    }
    // Grid item keys must be unique, so two similar series with the same id would make the lazy
    // grid throw. These items are not full-span, so they lay out in the adaptive columns.
    items(similarSeries.size, key = { similarSeries[it].id }) { index ->
        if (selectedTabIndex.value == 2) {
            // The card reports its id and title, which open the details screen for that series.
            MediaCard(similarSeries[index]) { mediaId, mediaTitle ->
                handleMediaCardClick(mediaId, mediaTitle, navController)
            }
        }
    }

}

/**
 * Tab indices 0, 1 and 2 must match the checks in seriesDetailsScreenBottomSection. The selected
 * tab's label is drawn in the primary color and the others in white. The middle tab is 60 dp tall
 * and allows its label two lines.
 */
@Composable
fun seriesDetailsTabs(selectedTabIndex: MutableState<Int>) {
    Tab(
        selected = selectedTabIndex.value == 0,
        onClick = { selectedTabIndex.value = 0 },
    ) {
        Text(
            text = stringResource(id = R.string.episodes),
            color = if (selectedTabIndex.value == 0) primary else Color.White,
            maxLines = 1,
        )
    }

    Tab(
        selected = selectedTabIndex.value == 1,
        onClick = { selectedTabIndex.value = 1 },
        modifier = Modifier.height(60.dp),
    ) {
        Text(
            text = stringResource(id = R.string.more_info),
            color = if (selectedTabIndex.value == 1) primary else Color.White,
            maxLines = 2,
        )
    }

    Tab(
        selected = selectedTabIndex.value == 2,
        onClick = { selectedTabIndex.value = 2 },
    ) {
        Text(
            text = stringResource(id = R.string.related),
            color = if (selectedTabIndex.value == 2) primary else Color.White,
            maxLines = 1,
        )
    }
}

/**
 * Opens the series player on the tapped episode of the season.
 */
fun playMedia(navController: NavController, episodes: List<Episode>, index: Int) {
    // Only the episode id reaches the player. The index must be within the list, or the lookup
    // throws IndexOutOfBoundsException.
    navController.navigateToSeriesPlayer(episodes[index].id)
}

fun handleMediaCardClick(seriesId: Int, name: String, navController: NavController) {
    // The tapped series' id and name are passed on, so the new details screen loads its own view
    // model for that id.
    navController.navigateToSeriesDetailsScreen(seriesId, name)
}

@Composable
fun MoreSeriesInfoSection(seriesDetails: SeriesDetails) {
    Column {
        Spacer(Modifier.height(16.dp))
        Text(
            stringResource(R.string.about_the_movie),
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold
        )
        Spacer(Modifier.height(16.dp))
        CastRow(
            stringResource(R.string.release_date),
            seriesDetails.details.releaseDate
        )
        CastRow(
            stringResource(R.string.genre),
            seriesDetails.details.genre
        )
        CastRow(
            stringResource(R.string.cast),
            seriesDetails.details.cast
        )
        Spacer(Modifier.height(16.dp))
    }
}


/**
 * Only the 140 by 80 dp thumbnail is clickable, not the name beside it.
 */
@Composable
fun EpisodeCard(episode: Episode, onClick: () -> Unit) {
    Row {
        Box(
            modifier = Modifier
                .size(140.dp, 80.dp)
                .clip(RoundedCornerShape(8.dp))
                .clickable { onClick() },
            contentAlignment = Alignment.Center
        ) {
            // If the image fails to load, the app logo is drawn instead. Crop fills the rounded
            // frame without letterboxing.
            AsyncImage(
                model = episode.image,
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                error = painterResource(R.drawable.logo),
                contentScale = ContentScale.Crop
            )
            Box(
                modifier = Modifier
                    .size(30.dp)
                    .clip(CircleShape)
                    .background(Color.Black.copy(alpha = 0.6f))
            ) {
                Image(
                    painter = painterResource(R.drawable.play),
                    contentDescription = null,
                    modifier = Modifier.align(Alignment.Center)
                )
            }
            // The bottom-left overlay stacks the episode number above a progress bar filled to the
            // ratio from durationAndProgress.
            Box(Modifier.align(Alignment.BottomStart)) {
                Column {
                    Text(episode.num.toString())
                    Spacer(Modifier.height(4.dp))
                    ProgressBarFill(episode.durationAndProgress.getProgressRatio(), primary)
                }
            }
        }
        Spacer(Modifier.width(8.dp))
        Column {
            Text(
                episode.name,
                fontWeight = FontWeight.Bold,
                maxLines = 1
            )
        }
    }
}
