/*
 * Shows one movie's details, loading them through a Koin-provided MovieDetailsViewModel keyed by
 * the movie id and switching between loading, error and content views on its uiState. An app bar
 * with a favorite toggle is drawn over whichever view is showing. The content is a single adaptive
 * grid: a full-width info header with a play button, then a two-tab row. The tab index lives in
 * remembered state in MovieDetailsContent and is shared with the grid items, so tab 0 shows the
 * movie facts and tab 1 shows related movie cards.
 */
package app.renleza.app.ui.media.mediaDetails.movie

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController

import app.renleza.app.R
import app.renleza.app.domain.entities.media.movie.MovieDetails
import app.renleza.app.domain.entities.media.shared.MediaSharedDetails
import app.renleza.app.ui.components.CinemaPrimeAppBarWithFavoriteStateNewUi
import app.renleza.app.ui.components.MediaCard
import app.renleza.app.ui.components.cardWidth
import app.renleza.app.ui.components.states.ErrorStateScreen
import app.renleza.app.ui.components.states.LoadingStateScreen
import app.renleza.app.ui.media.mediaDetails.CastRow
import app.renleza.app.ui.media.mediaDetails.SharedInfoSection
import app.renleza.app.ui.media.mediaDetails.convertMillisToHoursMinutes
import app.renleza.app.ui.navigation.navigateToMovieDetailsScreen
import app.renleza.app.ui.navigation.navigateToMoviePlayer
import app.renleza.app.ui.theme.primary
import app.renleza.app.ui.uiDto.UiMediaItem
import app.renleza.app.ui.uiDto.UiState

import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf

@Composable
fun MovieDetailsScreen(
    id: Int,
    title: String,
    navController: NavController,
) {
    // parametersOf(id) hands the movie id to the view model's Koin definition, so the view model
    // is built for this particular movie.
    val model = koinViewModel<MovieDetailsViewModel> { parametersOf(id) }

    // Box stacks its children in order, so the app bar declared after the Scaffold is drawn on top
    // of the screen content.
    Box(Modifier) {
        Scaffold { scaffold ->
            Box(modifier = Modifier.padding(scaffold)) {
                when (model.uiState.value) {
                    UiState.Loading -> LoadingStateScreen()
                    // The retry action asks the view model to load the movie details again.
                    UiState.Failure -> ErrorStateScreen { model.getMovieDetails() }
                    UiState.Success -> MovieDetailsContent(id, navController, model)
                    else -> {}
                }
            }
        }
        CinemaPrimeAppBarWithFavoriteStateNewUi(
            isFavorite = model.isFavoriteState,
            navController = navController,
            updateFavoriteState = { model.updateFavoriteState() }
        )
    }
}

@Composable
fun MovieDetailsContent(
    id: Int,
    navController: NavController,
    model: MovieDetailsViewModel,
) {
    // MovieDetailsScreen only calls this from the Success branch, and the !! throws if
    // movieDetails is still null at that point.
    val movieDetails = model.movieDetails.value!!
    val mediaSharedDetails: MediaSharedDetails = movieDetails.mediaSharedDetails
    // Index 0 is the more-info tab and index 1 is the related tab; remember keeps the selection
    // across recompositions of this content.
    val selectedTabIndex = remember { mutableIntStateOf(0) }

    // Adaptive columns fit as many cells as allow the cardWidth minimum. For example, a 400dp
    // width with a 120dp minimum gives 3 columns of about 133dp each.
    LazyVerticalGrid(
        columns = GridCells.Adaptive(cardWidth.dp)
    ) {
        // A span of maxLineSpan makes the header fill a whole row, whatever the column count.
        item(span = { GridItemSpan(maxLineSpan) }) {
            SharedInfoSection(
                title = mediaSharedDetails.title,
                image = mediaSharedDetails.image,
                rating = mediaSharedDetails.rating.toDouble(),
                year = mediaSharedDetails.year,
                genre = mediaSharedDetails.genre,
                duration = movieDetails.duration.toString(),
                country = mediaSharedDetails.country,
                youtubeLink = mediaSharedDetails.trailer,
                description = mediaSharedDetails.description,
                cast = mediaSharedDetails.cast,
                director = mediaSharedDetails.director,
                releaseDate = mediaSharedDetails.releaseDate,
                isWithPlayButton = true
            ) {
                // The play button opens the player for the same movie id this screen was opened
                // with.
                navController.navigateToMoviePlayer(id)
            }
        }
        movieDetailsBottomSection(
            movieDetails = model.movieDetails.value!!,
            selectedTabIndex = selectedTabIndex,
            movies = model.similarMovies.value,
            navController = navController
        )


    }
}

/**
 * Declared on LazyGridScope so its items are added to the caller's grid rather than to a nested
 * scrolling list. Each item lambda supplies its own composable content.
 */
fun LazyGridScope.movieDetailsBottomSection(
    movieDetails: MovieDetails,
    selectedTabIndex: MutableState<Int>,
    movies: List<UiMediaItem>,
    navController: NavController,
) {
    item(span = { GridItemSpan(maxLineSpan) }) {

        TabRow(
            selectedTabIndex = selectedTabIndex.value,
        ) {
            // The selected tab's label uses the primary color and the other tab's label is white.
            val isLeftTabSelected = selectedTabIndex.value == 0
            Tab(
                selected = isLeftTabSelected,
                onClick = { selectedTabIndex.value = 0 },
                modifier = Modifier
                    .height(40.dp)
            ) {
                Text(
                    stringResource(R.string.more_info), color = if (selectedTabIndex.value == 0)
                        primary
                    else Color.White
                )
            }
            val isRightTabSelected = selectedTabIndex.value == 1
            Tab(
                selected = isRightTabSelected,
                onClick = { selectedTabIndex.value = 1 }
            ) {
                Text(
                    stringResource(R.string.related), color = if (selectedTabIndex.value == 1)
                        primary
                    else Color.White
                )
            }
        }
    }

    // This item is emitted on both tabs; on the related tab it simply renders nothing.
    item(
        span = { GridItemSpan(maxLineSpan) }
    ) {
        if (selectedTabIndex.value == 0) MoreInfoSection(movieDetails)
    }

    // One grid cell is always emitted per related movie, but cards are drawn only on tab 1, so on
    // tab 0 these cells stay empty. On tab 1 the cards flow across the adaptive columns.
    items(movies.size) {
        if (selectedTabIndex.value == 1)
            Box(modifier = Modifier.padding(vertical = 4.dp)) {
                // Tapping a related card opens another details screen for that card's id and
                // title.
                MediaCard(movies[it]) { id, title ->
                    navController.navigateToMovieDetailsScreen(id, title)
                }
            }
    }
}

/**
 * Lays out a bold heading and then label/value rows built with CastRow, with 16dp spacers above
 * and below the rows.
 */
@Composable
fun MoreInfoSection(movieDetails: MovieDetails) {
    Column(modifier = Modifier.padding(horizontal = 8.dp)) {

        Spacer(Modifier.height(16.dp))
        Text(
            stringResource(R.string.about_the_movie),
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold
        )
        Spacer(Modifier.height(16.dp))
        CastRow(stringResource(R.string.release_date), movieDetails.mediaSharedDetails.releaseDate)
        CastRow(stringResource(R.string.genre), movieDetails.mediaSharedDetails.genre)
        // The stored duration is passed through convertMillisToHoursMinutes here, giving an
        // hours-and-minutes text instead of the raw number.
        CastRow(
            stringResource(R.string.duration),
            convertMillisToHoursMinutes(movieDetails.duration)
        )
        CastRow(stringResource(R.string.cast), movieDetails.mediaSharedDetails.cast)
        Spacer(Modifier.height(16.dp))
    }
}
