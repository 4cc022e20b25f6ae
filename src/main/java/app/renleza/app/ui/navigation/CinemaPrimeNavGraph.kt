/*
 * Builds the app's navigation graph as a lambda over NavGraphBuilder and registers each screen
 * route with the composable that draws it. Most destinations take their content from factory
 * functions that receive the NavHostController, so those screens can navigate onward. The
 * change-password and language-setting screens are built inline instead. Routes with parameters
 * append "/{name}" placeholders to a base screenRoute and declare a matching navArgument for each
 * placeholder. Callers must build the destination string with values in that same segment order.
 * The update StateFlow is used only to build the More tab's route.
 */
package app.renleza.app.ui.navigation

import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import app.renleza.app.domain.entities.userSettings.UpdateData
import app.renleza.app.ui.settings.changePassword.ChangePasswordScreen
import app.renleza.app.ui.settings.language.ChangeLanguageScreen
import kotlinx.coroutines.flow.StateFlow

/**
 * Registers nothing itself: the routes are added only when a NavHost or other caller invokes the
 * returned lambda on a NavGraphBuilder. needUpdate is not collected here; it is only passed to
 * BottomNavigationItem.More so that its screenRoute can be read. Each route with parameters must
 * be reached with every placeholder filled in order. For the series player, the destination is the
 * base route followed by "/" + id + "/" + isLastUpdate. Leaving out a segment does not match this
 * pattern.
 */
fun CinemaPrimeNavGraph(
    needUpdate: StateFlow<UpdateData>,
    navController: NavHostController
): NavGraphBuilder.() -> Unit = {
    composable(
        route = NavigationItem.LoginScreen.screenRoute,
        content = loginScreenContent(navController)
    )
    composable(
        route = NavigationItem.SplashScreen.screenRoute,
        content = splashScreenContent(navController)
    )
    composable(
        route = NavigationItem.LoadingScreen.screenRoute,
        content = loadingScreenContent(navController)
    )
    composable(
        route = NavigationItem.Language.screenRoute,
        content = languageContent(navController)
    )

    composable(
        route = NavigationItem.LockCategories.screenRoute,
        content = lockCategoriesContent(navController)
    )

    composable(
        route = NavigationItem.SubtitlesSetting.screenRoute,
        content = subtitlesSettingContent(navController)
    )
    composable(
        route = NavigationItem.UserInfo.screenRoute,
        content = userInfoContent(navController)
    )
    composable(route = NavigationItem.ChangePassword.screenRoute) {
        // This route declares no arguments, so navigating to the bare ChangePassword screenRoute
        // reaches it. The screen gets the controller directly so it can navigate away itself.
        ChangePasswordScreen(navController)
    }
    composable(route = NavigationItem.LanguageSetting.screenRoute) {
        // This destination is registered under the LanguageSetting item, not the Language item
        // above, which uses languageContent. Changing either one does not affect the other.
        ChangeLanguageScreen(navController)
    }
    composable(
        route = BottomNavigationItem.Home.screenRoute,
        content = homeContent(navController)
    )

    composable(
        route = BottomNavigationItem.Search.screenRoute,
        content = searchContent(navController)
    )

    composable(
        route = BottomNavigationItem.Favorite.screenRoute,
        content = favoriteContent(navController)
    )

    composable(
        route = BottomNavigationItem.More(needUpdate).screenRoute,
        content = moreContent(navController)
    )

    composable(
        route = "${NavigationItem.CategorizedMedia.screenRoute}/{type}",
        arguments = listOf(
            navArgument("type", categoryTypeArgument)
        ),
        content = categorizedMediaContent(navController)
    )

    composable(
        route = "${NavigationItem.MoviesPlayer.screenRoute}/{id}",
        arguments = listOf(
            navArgument("id", moviesPlayerIdArgument)
        ),
        content = moviesPlayerContent(navController)
    )

    composable(
        route = "${NavigationItem.SeriesPlayer.screenRoute}/{id}/{isLastUpdate}",
        arguments = listOf(
            navArgument("id", seriesPlayerIdArgument),
            navArgument("isLastUpdate", seriesIsLastUpdateArgument),
        ),
        content = seriesPlayerContent(navController)
    )

    composable(
        route = "${NavigationItem.LivePlayer.screenRoute}/{id}",
        arguments = listOf(
            navArgument("id", livePlayerIdArgument)
        ),
        content = livePlayerContent(navController)
    )

    composable(
        route = "${NavigationItem.MediaOfCategory.screenRoute}/{id}/{name}/{type}",
        arguments = listOf(
            navArgument("id", mediaIdArgument),
            navArgument("name", mediaNameArgument),
            navArgument("type", mediaTypeArgument)
        ),
        content = mediaOfCategoryContent(navController)
    )

    composable(
        route = "${NavigationItem.MovieDetailsScreen.screenRoute}/{id}/{title}",
        arguments = listOf(
            navArgument("id", movieDetailsIdArgument),
            navArgument("title", movieDetailsTitleArgument)
        ),
        content = movieDetailsContent(navController)
    )

    composable(
        route = "${NavigationItem.SeriesDetailsScreen.screenRoute}/{id}/{title}",
        arguments = listOf(
            navArgument("id", seriesDetailsIdArgument),
            navArgument("title", seriesDetailsTitleArgument)
        ),
        content = seriesDetailsContent(navController)
    )
}
