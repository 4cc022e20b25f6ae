/*
 * Builds the app's home screen in Jetpack Compose as a vertical list with three entries: a header
 * with a pager and a top bar, a row of the latest movies, and a row of the latest series episodes.
 * Each section reads its own state flow from a HomeViewModel obtained through Koin, and recomposes
 * when that flow emits. Taps never change state here. They only call NavController extension
 * functions to open a player, a details screen or a categorized list, so the routing itself lives
 * in those functions.
 */
package app.renleza.app.ui.home

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import org.koin.androidx.compose.koinViewModel

import app.renleza.app.R
import app.renleza.app.activity.CinemaPrimeActivity
import app.renleza.app.ui.components.HomePager
import app.renleza.app.ui.components.MediaRow
import app.renleza.app.ui.components.TitleHeader
import app.renleza.app.ui.navigation.navigateToCategorizedMediaScreen
import app.renleza.app.ui.navigation.navigateToMovieDetailsScreen
import app.renleza.app.ui.navigation.navigateToMoviePlayer
import app.renleza.app.ui.navigation.navigateToSeriesPlayer
import app.renleza.app.ui.uiDto.MediaType

@Composable
fun HomeScreen(
    navController: NavController,
){
    // koinViewModel returns the same instance across recompositions of this screen, so all three
    // sections read from one set of flows.
    val model: HomeViewModel = koinViewModel()
    val context = LocalContext.current
    // The cast requires this screen to be hosted in CinemaPrimeActivity; any other context throws
    // ClassCastException here.
    val activity = (context as CinemaPrimeActivity)
    // This call sits in the composable body, so it runs on every composition of HomeScreen, not
    // just on first entry.
    activity.startFullScreen()


        // Each item is a separate lazy entry, so a row below the header is composed only when it
        // scrolls into view.
        LazyColumn{
            item { HomeHeader(model, navController) }
            item { LastMoviesRow(model, navController) }
           item { LastSeriesRow(model, navController) }

        }
}

@Composable
fun HomeHeader(model: HomeViewModel, navController: NavController) {
    // The delegated property reads the flow's current value, and each new emission recomposes this
    // header and passes the new list to HomePager.
    val lastUpdateAll by model.lastUpdateAll.collectAsState()
    // The logo and the sections bar are drawn over the top of the pager.
    Box {
        HomePager(lastUpdateAll) { item ->
            // A last-update entry with a series is an episode, so it plays in the series player.
            if (item.mediaType == MediaType.Series) navController.navigateToSeriesPlayer(item.id, true)
            else navController.navigateToMoviePlayer(item.id)
        }
        TopNavigation(navController)
    }
}

@Composable
fun LastMoviesRow(model: HomeViewModel, navController: NavController) {
    val lastUpdateMovies by model.lastUpdateMovies.collectAsState()
    // Movie cards pass both id and title and open the details screen, unlike the header and the
    // series row, which go straight to a player.
    MediaRow(lastUpdateMovies, { id, title -> navController.navigateToMovieDetailsScreen(id, title) }) {
        TitleHeader(stringResource(R.string.last), stringResource(R.string.movies))
    }
}

@Composable
fun LastSeriesRow(model: HomeViewModel, navController: NavController) {
    val lastUpdateSeries by model.lastUpdateSeries.collectAsState()
    // These entries are episodes, so a card opens the series player on that episode.
    MediaRow(lastUpdateSeries, { id, _ -> navController.navigateToSeriesPlayer(id, true) }) {
        TitleHeader(stringResource(R.string.last), stringResource(R.string.series))
    }
}

@Composable
fun TopNavigation(navController: NavController) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        // FillBounds stretches the logo to exactly 45×45dp whatever its aspect ratio, and the null
        // description marks it as decorative for accessibility services.
        Image(
            painter = painterResource(id = R.drawable.logo),
            contentDescription = null,
            modifier = Modifier
                .padding(horizontal = 8.dp, vertical = 0.dp)
                .size(45.dp),
            contentScale = ContentScale.FillBounds
        )
        Spacer(Modifier.width(8.dp))
        // weight(1f) gives the bar all width the logo leaves: on a 400dp-wide screen that is 400 −
        // 32 row padding − 61 logo (45 plus 16 padding) − 8 spacer = 299dp.
        Row(
            modifier = Modifier
                .height(40.dp)
                .weight(1f)
                .background(
                    color = Color.Black.copy(alpha = 0.4f),
                    shape = RoundedCornerShape(16.dp)
                )
                .clickable {},
            horizontalArrangement = Arrangement.SpaceAround,
            verticalAlignment = Alignment.Top,
        ) {

            // The three cards open the same categorized screen and differ only in the MediaType
            // they pass: Movie, Live or Series.
            SectionsCard(
                title = stringResource(R.string.movies),
                R.drawable.pop_corn,
            ) { navController.navigateToCategorizedMediaScreen(MediaType.Movie) }
            Spacer(Modifier.width(8.dp))
            SectionsCard(
                title = stringResource(id = R.string.live),
                R.drawable.live,
            ) { navController.navigateToCategorizedMediaScreen(MediaType.Live) }
            Spacer(Modifier.width(8.dp))
            SectionsCard(
                title = stringResource(R.string.series),
                R.drawable.play_round_corner,
            ) { navController.navigateToCategorizedMediaScreen(MediaType.Series) }
            Spacer(Modifier.width(8.dp))
        }
    }
}

@Composable
fun SectionsCard(
    title: String,
    @DrawableRes image: Int,
    onClick: () -> Unit,
) {
    // fillMaxHeight makes each card span the bar's full 40dp height, so a tap anywhere on that
    // strip, not just on the icon or text, triggers onClick.
    Row(modifier = Modifier
        .fillMaxHeight()
        .clickable(onClick = onClick),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically) {
        Spacer(Modifier.width(4.dp))
        Image(painterResource(image), contentDescription = null, modifier = Modifier.size(20.dp))
        // maxLines = 1 keeps a long translated label from wrapping inside the fixed-height bar.
        Text(text = title, maxLines = 1)
    }
}
