package app.renleza.app.ui.media.mediaDetails.series

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

import app.renleza.app.domain.entities.media.shared.MediaSharedDetails
import app.renleza.app.ui.media.mediaDetails.SharedInfoSection

/**
 * Grid item showing a series' shared details. Its output depends only on sharedDetails.
 */
internal class SeriesDetailsInfoItem(
    private val sharedDetails: MediaSharedDetails,
) : @Composable LazyGridItemScope.() -> Unit {

    @Composable
    override fun LazyGridItemScope.invoke() {
        // With isContextEventEnabled false, the context callback is a no-op and never acts.
        SharedInfoSection(
            title = sharedDetails.title,
            poster = sharedDetails.image,
            rating = sharedDetails.rating,
            releaseYear = sharedDetails.year,
            genre = sharedDetails.genre,
            // the sixth parameter is passed explicitly as null
            null,
            country = sharedDetails.country,
            streamPoster = sharedDetails.trailer,
            description = sharedDetails.description,
            castTexts = sharedDetails.cast,
            directorTexts = sharedDetails.director,
            releaseDate = sharedDetails.releaseDate,
            isContextEventEnabled = false,
            onContextEvent = SeriesDetailsInfoItemNoOp(),
        )
    }
}
