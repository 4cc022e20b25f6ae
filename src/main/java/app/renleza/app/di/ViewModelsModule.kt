/*
 * Registers the app's view models with Koin so screens can obtain them with their runtime
 * arguments. Each constructor argument filled by get() is resolved by type from other definitions
 * in the Koin container.
 */
package app.renleza.app.di

import app.renleza.app.activity.WelcomeViewModel
import app.renleza.app.ui.media.categorizedMedia.CategorizedMediaViewModel
import app.renleza.app.ui.media.mediaDetails.movie.MovieDetailsViewModel
import app.renleza.app.ui.media.mediaOfCategory.MediaOfCategoryViewModel
import app.renleza.app.ui.players.livePlayer.LivePLayerViewModel
import app.renleza.app.ui.players.moviePlayer.MoviePlayerViewModel
import app.renleza.app.ui.players.seriesPlayer.SeriesPlayerViewModel
import com.zalvetor.app.ui.media.mediaDetails.series.SeriesDetailsViewModel
import org.koin.dsl.module

val viewModelModule = module {

    // Declared as single, so one WelcomeViewModel instance is shared for the container's lifetime.
    single { WelcomeViewModel() }

    // A factory builds a new instance on each request, and the caller must supply the type through
    // parametersOf.
    factory { (type: String) ->
        CategorizedMediaViewModel(
            type,
            get(),
            get(),
            get(),
            get()
        )
    }

    // Parameters are matched by position, so parametersOf(5, "Drama", "movie") gives id 5,
    // nameCategory "Drama" and type "movie".
    factory { (id: Int, nameCategory: String, type: String) ->
        MediaOfCategoryViewModel(
            id,
            nameCategory,
            type,
            get(),
            get(),
            get(),
        )
    }

    factory { (mediaId: Int) ->
        MovieDetailsViewModel(mediaId, get())
    }

    factory { (mediaId: Int) ->
        SeriesDetailsViewModel(mediaId, get(), get())
    }

    factory { (mediaId: Int) ->
        MoviePlayerViewModel(
            mediaId,
            get(),
            get(),
            get(),
            get(),
        )
    }

    // Both parameters are required, in this order.
    factory { (mediaId: Int, toContinueWatching: Boolean) ->
        SeriesPlayerViewModel(
            mediaId,
            toContinueWatching,
            get(),
            get(),
            get(),
            get(),
            get(),
        )
    }

    factory { (channelId: Int) ->
        LivePLayerViewModel(
            channelId,
            get(),
            get(),
            get(),
            get(),
            get(),
        )
    }

}
