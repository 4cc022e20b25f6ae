package app.renleza.app.ui.media.mediaDetails.series

import androidx.navigation.NavController

import app.renleza.app.ui.navigation.navigateToSeriesDetailsScreen

internal class SeriesDetailsNavigateToSeries(
    private val navController: NavController,
) : (seriesId: Int, name: String) -> Unit {

    /**
     * Opens the details screen of another series, passing seriesId and name unchanged.
     */
    override fun invoke(seriesId: Int, name: String) {
        navController.navigateToSeriesDetailsScreen(seriesId, name)
    }
}
