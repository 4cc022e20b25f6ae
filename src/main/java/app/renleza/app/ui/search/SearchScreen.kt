/*
 * Builds the search page: a text field that feeds the query into SearchViewModel, a row of three
 * tabs for movies, series and live channels, and a results grid for the chosen tab. The selected
 * tab index lives in the view model as mutable state. The tabs write to it, while the TabRow and
 * the grid switch read it, so one click updates both the highlight and the content. Each tab's
 * results come from its own flow, and the size of that list is shown as a count on the tab. Each
 * tab also gets its own grid state object from the view model.
 */
package app.renleza.app.ui.search

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import app.renleza.app.R
import app.renleza.app.ui.components.CinemaPrimeSearchGrid
import app.renleza.app.ui.navigation.navigateToHome
import app.renleza.app.ui.navigation.navigateToLivePlayer
import app.renleza.app.ui.navigation.navigateToMovieDetailsScreen
import app.renleza.app.ui.navigation.navigateToSeriesDetailsScreen
import app.renleza.app.ui.theme.listTabsColor
import app.renleza.app.ui.theme.primary
import org.koin.androidx.compose.koinViewModel

@Composable
fun SearchScreen(
    navController: NavController
) {
    // System back is intercepted here, so the default back behavior does not run; instead this
    // screen is popped and navigateToHome is called.
    BackHandler {
        navController.popBackStack()
        navController.navigateToHome()
    }
    // Resolved through Koin. It owns the query, the selected tab, the three result flows and the
    // grid states, which this screen only reads and forwards.
    val model: SearchViewModel = koinViewModel()
    Scaffold(
        topBar = { }
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .padding(paddingValues)
        ) {
            // The field shows whatever searchQuery holds. Each edit goes through changeQuery, so
            // typed text appears only once the view model updates that state.
            SearchBar(
                query = model.searchQuery.value,
                onChange = {
                    model.changeQuery(it)
                },
            )

            val tabSelected = model.selectedTabIndex
            // collectAsState turns each flow into State, so a new list emission recomposes both
            // the tab counts and the visible grid.
            val moviesFlow = model.moviesFlow.collectAsState()
            val seriesFlow = model.seriesFlow.collectAsState()
            val liveFlow = model.liveFlow.collectAsState()

            // The same state object is given to every tab; its intValue picks the highlighted tab
            // here and the grid shown below.
            TabRow(selectedTabIndex = tabSelected.intValue) {
                // Counts are passed as strings; with 12 movie results the first tab reads "12"
                // followed by its label.
                CinemaPrimeTab(0, stringResource(R.string.movies), moviesFlow.value.size.toString(), tabSelected)
                CinemaPrimeTab(1, stringResource(R.string.series), seriesFlow.value.size.toString(), tabSelected)
                CinemaPrimeTab(2, stringResource(R.string.live), liveFlow.value.size.toString(), tabSelected)
            }

            Box(modifier = Modifier.fillMaxSize()) {
                // Index 0 shows movies and 1 shows series; any other value, including 2, falls to
                // the live grid. The live grid opens the player by id only and ignores the title.
                when (tabSelected.intValue) {
                    0 -> CinemaPrimeSearchGrid(
                        type = stringResource(R.string.movies),
                        name = model.searchQuery.value,
                        gridState = model.movieGridState,
                        itemsState = moviesFlow,
                        onClick = { id, title -> navController.navigateToMovieDetailsScreen(id, title) }
                    )
                    1 -> CinemaPrimeSearchGrid(
                        type = stringResource(R.string.series),
                        name = model.searchQuery.value,
                        gridState = model.seriesGridState,
                        itemsState = seriesFlow,
                        onClick = { id, title -> navController.navigateToSeriesDetailsScreen(id, title) }
                    )
                    else -> CinemaPrimeSearchGrid(
                        type = stringResource(R.string.live),
                        name = model.searchQuery.value,
                        gridState = model.liveGridState,
                        itemsState = liveFlow,
                        onClick = { id, _ -> navController.navigateToLivePlayer(id) }
                    )
                }
            }
        }
    }
}

@Composable
fun SearchBar(query: String, onChange: (String) -> Unit) {
    // Padding comes before background, so the rounded background is drawn inside the 16 dp margin
    // rather than covering it.
    Row(
        modifier = Modifier
            .padding(horizontal = 16.dp, vertical = 16.dp)
            .background(
                color = listTabsColor,
                shape = RoundedCornerShape(8.dp)
            )
    ) {
        // Stateless: it displays the given query and reports edits through onChange, with maxLines
        // keeping it to one row.
        TextField(
            value = query,
            onValueChange = onChange,
            modifier = Modifier.fillMaxWidth(),
            placeholder = { Text(text = "Search") },
            leadingIcon = { Icon(imageVector = Icons.Default.Search, contentDescription = null) },
            maxLines = 1
        )
    }
}

@Composable
fun CinemaPrimeTab(index: Int, text: String, count: String, selectedTabIndex: MutableState<Int>) {
    // Recomputed on each recomposition from the shared state, so no tab stores its own selection.
    val selected = selectedTabIndex.value == index
    // Clicking writes this tab's index into the shared state, which moves the selection for the
    // whole row.
    Tab(
        selected =selected,
        onClick = { selectedTabIndex.value = index }
    ){
        Row(
            modifier = Modifier.padding(vertical = 8.dp),
            horizontalArrangement = Arrangement.Center
        ){
            // count must be a decimal integer string, because toInt throws otherwise. A zero count
            // is hidden, so a tab with no results shows only its label.
            if (count.toInt() > 0) {
                Text(text = count, color = if (selected) primary else Color.White)
                Spacer(modifier = Modifier.width(2.dp))
            }
            // The label and the count share one color: primary when selected, white otherwise.
            Text(text = text, color = if (selected) primary else Color.White)
        }

    }
}
