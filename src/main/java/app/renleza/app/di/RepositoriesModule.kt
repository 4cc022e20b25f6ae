/*
 * Wires each domain repository interface to its data-layer implementation as a Koin singleton, so
 * every injection of an interface receives the same instance. Each constructor argument is
 * resolved by get() from whatever definitions are loaded alongside this module, such as
 * preferences, the Retrofit wrapper and the DAOs. Declaration order here does not matter, because
 * Koin resolves dependencies when an instance is first requested.
 */
package app.renleza.app.di

import app.renleza.app.data.repository.CategoryRepositoryImpl
import app.renleza.app.data.repository.ChannelsRepositoryImpl
import app.renleza.app.data.repository.EpisodesRepositoryImpl
import app.renleza.app.data.repository.ErrorRepositoryImpl
import app.renleza.app.data.repository.LastUpdateRepositoryImpl
import app.renleza.app.data.repository.MovieRepositoryImpl
import app.renleza.app.data.repository.UserSettingRepositoryImpl
import app.renleza.app.domain.repository.CategoryRepository
import app.renleza.app.domain.repository.ChannelsRepository
import app.renleza.app.domain.repository.EpisodesRepository
import app.renleza.app.domain.repository.ErrorRepository
import app.renleza.app.domain.repository.LastUpdateRepository
import app.renleza.app.domain.repository.MoviesRepository
import app.renleza.app.domain.repository.SeriesRepository
import app.renleza.app.domain.repository.UserSettingRepository
import com.zalvetor.app.data.repository.SeriesRepositoryImpl
import org.koin.dsl.module

val repositoriesModule = module {
    single<UserSettingRepository> {
        UserSettingRepositoryImpl(
            preferences = get()
        )
    }
    // userSettingRepository resolves to the UserSettingRepository singleton defined above, so both
    // repositories share one settings instance.
    single<CategoryRepository> {
        CategoryRepositoryImpl(
            retrofitWrapper = get(),
            categoryDao = get(),
            userSettingRepository = get()
        )
    }
    single<MoviesRepository> {
        MovieRepositoryImpl(
            retrofitWrapper = get(),
            moviesDao = get()
        )
    }
    // The implementation comes from the com.zalvetor data.repository package, unlike the other
    // implementations here.
    single<SeriesRepository> {
        SeriesRepositoryImpl(
            retrofitWrapper = get(),
            seriesDao = get()
        )
    }

    single<LastUpdateRepository> {
        LastUpdateRepositoryImpl(
            retrofitWrapper = get(),
            lastUpdateDao = get()
        )
    }
    single<ChannelsRepository> {
        ChannelsRepositoryImpl(
            channelDao = get(),
            retrofitWrapper = get()
        )
    }
    // Unlike the others, this repository gets only its DAO and no retrofitWrapper.
    single<EpisodesRepository> {
        EpisodesRepositoryImpl(
            episodeDao = get()
        )
    }
    // Needs both preferences and retrofitWrapper, so both must be resolvable before first use.
    single<ErrorRepository> {
        ErrorRepositoryImpl(
            preferences = get(),
            retrofitWrapper = get()
        )
    }
}
