/*
 * Shows the user's saved and partly watched media in two tabs. Every list comes from
 * FavoriteViewModel, and taps go to the navigation helpers. The view model holds the selected tab
 * as mutable int state: tab clicks write it, and reading it during composition makes the screen
 * recompose onto the other tab's content. Each section collects its own StateFlow inside its lazy
 * item, so collection runs only while that item is composed. Favourite movies and series open
 * their details screens, while live channels and in-progress episodes go straight to a player.
 */
package app.renleza.app.ui.favorite

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import app.renleza.app.R
import app.renleza.app.ui.components.CinemaPrimeTitleAppBar
import app.renleza.app.ui.components.MediaCard
import app.renleza.app.ui.navigation.navigateToHome
import app.renleza.app.ui.navigation.navigateToLivePlayer
import app.renleza.app.ui.navigation.navigateToMovieDetailsScreen
import app.renleza.app.ui.navigation.navigateToSeriesDetailsScreen
import app.renleza.app.ui.navigation.navigateToSeriesPlayer
import app.renleza.app.ui.theme.primary
import org.koin.androidx.compose.koinViewModel

/**
 * Header text size, applied as sp through FontSize.sp. The headings share it and their 8.dp
 * padding, so change them together.
 */
private const val FontSize = 16

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun FavoriteScreen(navController: NavController){

    // Replaces the default back behaviour. The current entry is popped first and navigateToHome is
    // then called, so back from here always ends in that navigation instead of just returning to
    // the previous entry.
    BackHandler {
        navController.popBackStack()
        navController.navigateToHome()
    }
    // Resolved through Koin, so the view model and the tab index it holds outlive recomposition
    // for as long as the owning store keeps it.
    val model = koinViewModel<FavoriteViewModel>()

    // Top bar with the favourites title
    Scaffold(topBar = {
        CinemaPrimeTitleAppBar(stringResource(R.string.favourites))
    }, content = {
        Column(
            modifier = Modifier
                .padding(it)
        ) {

            // Read once per composition. Because intValue is snapshot state, a write from either
            // tab's onClick invalidates this scope. This screen only ever writes 0 or 1, matching
            // the two branches below.
            val selectedTabIndex = model.selectedTabIndex.intValue
            TabRow(selectedTabIndex = selectedTabIndex) {
                Tab(selected = selectedTabIndex == 0, onClick = {
                    model.selectedTabIndex.intValue = 0
                }, modifier = Modifier.height(48.dp)) {
                    // The selected tab's label uses the theme primary colour and the other label
                    // stays white; the same rule is repeated for index 1.
                    Text(text = stringResource(id = R.string.favorite), color = if (selectedTabIndex == 0) primary else Color.White)
                }
                Tab(selected = selectedTabIndex == 1, onClick = {
                    model.selectedTabIndex.intValue = 1
                }, modifier = Modifier.height(48.dp)) {
                    Text(text = stringResource(id = R.string.keep_watching), color = if (selectedTabIndex == 1) primary else Color.White)
                }
            }


            if (selectedTabIndex == 0){

                LazyColumn{

                    item { Text(stringResource(R.string.movies), modifier = Modifier.padding(8.dp), fontSize = FontSize.sp) }
                    item {

                        // The no-argument collectAsState starts from the StateFlow's current
                        // value, so the row draws at once without a loading placeholder.
                        val favoriteMovies = model.favoriteMoviesFlow.collectAsState()

                        LazyRow{
                            // Keys are the item ids, so each id must be unique within the list,
                            // since LazyRow rejects duplicate keys. Keyed items keep their state
                            // when the list reorders. With an empty list the row draws nothing,
                            // but the heading above it remains.
                            items(favoriteMovies.value.size, key = { favoriteMovies.value[it].id }) {
                                MediaCard(mediaItem = favoriteMovies.value[it], onClick = { id, name ->
                                    navController.navigateToMovieDetailsScreen(id, name)
                                })
                            }
                        }
                    }

                    item { Spacer(Modifier.height(8.dp)) }
                    item { Text(stringResource(R.string.series), modifier = Modifier.padding(8.dp), fontSize = FontSize.sp) }
                    item {

                        val favoriteSeries = model.favoriteSeriesFlow.collectAsState()

                        LazyRow{
                            items(favoriteSeries.value.size, key = { favoriteSeries.value[it].id }) {
                                MediaCard(mediaItem = favoriteSeries.value[it], onClick = { id, name ->
                                    navController.navigateToSeriesDetailsScreen(id, name)
                                })
                            }
                        }
                    }

                    item { Spacer(Modifier.height(8.dp)) }
                    item { Text(stringResource(R.string.live), modifier = Modifier.padding(8.dp), fontSize = FontSize.sp) }
                    item {

                        val favoriteChannels = model.favoriteChannelsFlow.collectAsState()

                        LazyRow{
                            items(favoriteChannels.value.size, key = { favoriteChannels.value[it].id }) {
                                // The name passed by the card is ignored; a live channel is opened
                                // by its id alone.
                                MediaCard(mediaItem = favoriteChannels.value[it], onClick = { id, name ->
                                    navController.navigateToLivePlayer(id)
                                })
                            }
                        }
                    }

                }

            }

            // Keep watching tab: same layout as the favourites tab, but built from the progress
            // lists and with no live section.
            if (selectedTabIndex == 1){

                LazyColumn{

                    item { Text(stringResource(R.string.movies), modifier = Modifier.padding(8.dp), fontSize = FontSize.sp) }
                    item {

                        val inProgressMovies = model.inProgressMoviesFlow.collectAsState()

                        LazyRow{
                            items(inProgressMovies.value.size, key = { inProgressMovies.value[it].id }) {
                                MediaCard(mediaItem = inProgressMovies.value[it], onClick = { id, name ->
                                    navController.navigateToMovieDetailsScreen(id, name)
                                })
                            }
                        }
                    }

                    item { Spacer(Modifier.height(8.dp)) }
                    item { Text(stringResource(R.string.series), modifier = Modifier.padding(8.dp), fontSize = FontSize.sp) }
                    item {

                        val inProgressEpisodes = model.inProgressEpisodesFlow.collectAsState()

                        LazyRow{
                            items(inProgressEpisodes.value.size, key = { inProgressEpisodes.value[it].id }) {
                                // Unlike in-progress movies, which go to their details screen, an
                                // episode opens the series player directly, with a fixed false
                                // second argument.
                                MediaCard(mediaItem = inProgressEpisodes.value[it], onClick = { id, name ->
                                    navController.navigateToSeriesPlayer(id, false)
                                })
                            }
                        }
                    }

                }

            }

        }
    })

}
