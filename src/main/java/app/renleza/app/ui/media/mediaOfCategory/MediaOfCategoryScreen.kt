/*
 * Shows one category's media in a grid under an app bar titled with the category name, and sends
 * each tap to a screen picked by the type string. The view model comes from Koin, which is given
 * categoryId, categoryName and type as parameters, and the grid reads its mediaItems flow so the
 * content redraws whenever that flow emits.
 */
package app.renleza.app.ui.media.mediaOfCategory

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.navigation.NavController

import app.renleza.app.ui.components.CinemaPrimeAppBar
import app.renleza.app.ui.components.CinemaPrimeGrid
import app.renleza.app.ui.navigation.navigateToLivePlayer
import app.renleza.app.ui.navigation.navigateToMovieDetailsScreen
import app.renleza.app.ui.navigation.navigateToSeriesDetailsScreen

import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf

@Composable
fun MediaOfCategoryScreen(
    navController: NavController,
    categoryId: Int,
    categoryName: String,
    type: String,
) {

    // Koin hands these three values to the view model's definition in this order: id, name, type.
    val viewModel = koinViewModel<MediaOfCategoryViewModel>(
        parameters = {
            parametersOf(categoryId, categoryName, type)
        }
    )

    Scaffold(topBar = {
        CinemaPrimeAppBar(title = categoryName, navController = navController)
    }) {
        // The grid gets the State object rather than its current value, so it reads each update
        // itself.
        val mediaItems = viewModel.mediaItems.collectAsState()
        CinemaPrimeGrid(
            modifier = Modifier.padding(it),
            itemsState = mediaItems
        ) { id, name ->
            // Anything that is neither a movie nor a series is opened as a live channel
            if (type.lowercase() == "movie")
                // Both checks lowercase the type first, so for example "Movie" and "MOVIE" both
                // open movie details; the live player receives only the id.
                navController.navigateToMovieDetailsScreen(id, name)
            else if (type.lowercase() == "series")
                navController.navigateToSeriesDetailsScreen(id, name)
            else
                navController.navigateToLivePlayer(id)
        }
    }
}
