/*
 * Builds the app's Koin dependency graph as a single module. Preferences and the movie repository
 * are singletons shared by everything that depends on them, while use cases and view models are
 * factories built anew on each lookup. Each get() inside a definition is resolved by the
 * constructor parameter's type only when that instance is created, so the order of definitions
 * does not matter. A dependency missing from the container fails only at that moment, not when the
 * module loads.
 */
package org.koin.ksp.generated

import android.content.Context
import app.renleza.app.activity.ActivityViewModel
import app.renleza.app.data.local.Preferences
import app.renleza.app.data.repository.MovieRepositoryImpl
import app.renleza.app.domain.repository.MoviesRepository
import app.renleza.app.domain.useCase.ErrorsUseCase
import app.renleza.app.domain.useCase.LoginUseCase
import app.renleza.app.domain.useCase.UploadDataUseCase
import app.renleza.app.domain.useCase.media.AccessCategoriesUseCase
import app.renleza.app.domain.useCase.media.AccessChannelsUseCase
import app.renleza.app.domain.useCase.media.AccessEpisodesUseCase
import app.renleza.app.domain.useCase.media.AccessLastUpdateUseCase
import app.renleza.app.domain.useCase.media.AccessMoviesUseCase
import app.renleza.app.domain.useCase.media.AccessSeriesUseCase
import app.renleza.app.domain.useCase.settings.UserSettingsUseCase
import app.renleza.app.ui.favorite.FavoriteViewModel
import app.renleza.app.ui.home.HomeViewModel
import app.renleza.app.ui.language.LanguageScreenViewModel
import app.renleza.app.ui.loading.LoadingScreenViewModel
import app.renleza.app.ui.lockCategories.LockCategoriesViewModel
import app.renleza.app.ui.login.LoginViewModel
import app.renleza.app.ui.media.mediaDetails.movie.MovieDetailsViewModel
import app.renleza.app.ui.search.SearchViewModel
import app.renleza.app.ui.settings.allSettings.SettingsViewModel
import app.renleza.app.ui.settings.changePassword.ChangePasswordViewModel
import app.renleza.app.ui.settings.language.ChangeLanguageViewModel
import app.renleza.app.ui.settings.subtitles.SubtitlesViewModel
import app.renleza.app.ui.settings.userInfo.UserInfoViewModel
import org.koin.core.module.Module
import org.koin.dsl.bind

/**
 * Returns a fresh Module on each call; it must be loaded into a started Koin container before any
 * type below is requested.
 */
public fun defaultModule(): Module = org.koin.dsl.module {
        // Context is not declared in this module, so it must already be registered in the
        // container, or resolving Preferences throws.
        single<Preferences> { Preferences(get<Context>()) }

        // bind also registers this one instance under MoviesRepository, so lookups by the
        // interface and by the class return the same object.
        single<MovieRepositoryImpl> { MovieRepositoryImpl(get(), get()) }.bind<MoviesRepository>()

        // Because use cases are factories, each lookup creates a new object, while any singleton
        // they depend on stays shared.
        factory<ErrorsUseCase> { ErrorsUseCase(get()) }

        factory<LoginUseCase> { LoginUseCase(get()) }

        factory<UploadDataUseCase> { UploadDataUseCase(get(), get(), get(), get(), get(), get()) }

        factory<AccessCategoriesUseCase> { AccessCategoriesUseCase(get()) }

        factory<AccessChannelsUseCase> { AccessChannelsUseCase(get(), get()) }

        factory<AccessEpisodesUseCase> { AccessEpisodesUseCase(get(), get()) }

        factory<AccessLastUpdateUseCase> { AccessLastUpdateUseCase(get()) }

        factory<AccessMoviesUseCase> { AccessMoviesUseCase(get(), get()) }

        factory<AccessSeriesUseCase> { AccessSeriesUseCase(get(), get()) }

        factory<UserSettingsUseCase> { UserSettingsUseCase(get()) }

        factory<ActivityViewModel> { ActivityViewModel(get()) }

        factory<FavoriteViewModel> { FavoriteViewModel(get(), get(), get(), get()) }

        factory<HomeViewModel> { HomeViewModel(get(), get(), get(), get(), get()) }

        factory<LanguageScreenViewModel> { LanguageScreenViewModel(get()) }

        factory<LoadingScreenViewModel> { LoadingScreenViewModel(get(), get(), get(), get(), get(), get()) }

        factory<LockCategoriesViewModel> { LockCategoriesViewModel(get()) }

        factory<LoginViewModel> { LoginViewModel(get(), get(), get()) }

        // params.get() takes the first value the caller passes with parametersOf, and resolution
        // fails if none is given; the second argument comes from the container.
        factory<MovieDetailsViewModel> { params -> MovieDetailsViewModel(params.get(), get()) }

        factory<SearchViewModel> { SearchViewModel(get(), get(), get()) }

        factory<SettingsViewModel> { SettingsViewModel(get()) }

        factory<ChangePasswordViewModel> { ChangePasswordViewModel(get()) }

        factory<ChangeLanguageViewModel> { ChangeLanguageViewModel(get()) }

        factory<SubtitlesViewModel> { SubtitlesViewModel(get()) }

        factory<UserInfoViewModel> { UserInfoViewModel(get()) }
    }
