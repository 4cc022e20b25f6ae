/*
 * Declares the argument types and the per-route content lambdas that the navigation graph
 * registers. Each content factory captures the NavHostController and returns a lambda that, when
 * the route is shown, reads its arguments from the back stack entry's bundle by key and passes
 * them to the screen. The keys read here ("type", "id", "isLastUpdate", "name", "title") must
 * match the route placeholders paired with these builders, or the reads come back empty. Screens
 * without arguments ignore the entry.
 */
package app.renleza.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import app.renleza.app.ui.favorite.FavoriteScreen
import app.renleza.app.ui.home.HomeScreen
import app.renleza.app.ui.language.LanguageScreen
import app.renleza.app.ui.loading.LoadingScreen
import app.renleza.app.ui.lockCategories.LockCategoriesScreen
import app.renleza.app.ui.login.LoginScreen
import app.renleza.app.ui.media.categorizedMedia.CategorizedMediaScreen
import app.renleza.app.ui.media.mediaDetails.movie.MovieDetailsScreen
import app.renleza.app.ui.media.mediaDetails.series.SeriesDetailsScreen
import app.renleza.app.ui.media.mediaOfCategory.MediaOfCategoryScreen
import app.renleza.app.ui.players.livePlayer.LivePlayerScreen
import app.renleza.app.ui.players.moviePlayer.MoviePlayerScreen
import app.renleza.app.ui.players.seriesPlayer.SeriesPlayerScreen
import app.renleza.app.ui.search.SearchScreen
import app.renleza.app.ui.settings.allSettings.SettingsScreen
import app.renleza.app.ui.settings.subtitles.SubtitlesScreen
import app.renleza.app.ui.settings.userInfo.UserInfoScreen
import app.renleza.app.ui.splash.SplashScreen

/**
 * The content of each route that CinemaPrimeNavGraph registers: it reads the route's arguments
 * from the back stack entry and calls the screen with them.
 */
typealias RouteContent = @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit

// region Arguments
val categoryTypeArgument: NavArgumentBuilder.() -> Unit = { type = NavType.StringType }
/**
 * Each builder sets only the type, with no default value and no nullable flag.
 */
val moviesPlayerIdArgument: NavArgumentBuilder.() -> Unit = { type = NavType.IntType }
val seriesPlayerIdArgument: NavArgumentBuilder.() -> Unit = { type = NavType.IntType }
/**
 * BoolType carries isLastUpdate as true/false in the route, read back with getBoolean.
 */
val seriesIsLastUpdateArgument: NavArgumentBuilder.() -> Unit = { type = NavType.BoolType }
val livePlayerIdArgument: NavArgumentBuilder.() -> Unit = { type = NavType.IntType }
val mediaIdArgument: NavArgumentBuilder.() -> Unit = { type = NavType.IntType }
/**
 * StringType arguments are read with getString and then !!, so a null value throws inside the
 * content lambda.
 */
val mediaNameArgument: NavArgumentBuilder.() -> Unit = { type = NavType.StringType }
val mediaTypeArgument: NavArgumentBuilder.() -> Unit = { type = NavType.StringType }
val movieDetailsIdArgument: NavArgumentBuilder.() -> Unit = { type = NavType.IntType }
val movieDetailsTitleArgument: NavArgumentBuilder.() -> Unit = { type = NavType.StringType }
val seriesDetailsIdArgument: NavArgumentBuilder.() -> Unit = { type = NavType.IntType }
val seriesDetailsTitleArgument: NavArgumentBuilder.() -> Unit = { type = NavType.StringType }
// endregion Arguments

// region Contents
fun loginScreenContent(navController: NavHostController): RouteContent = {
    LoginScreen(navController)
}

/**
 * Argument-free screen: the entry is ignored and only navController is passed.
 */
fun splashScreenContent(navController: NavHostController): RouteContent = {
    SplashScreen(navController)
}

fun loadingScreenContent(navController: NavHostController): RouteContent = {
    LoadingScreen(navController)
}

fun languageContent(navController: NavHostController): RouteContent = {
    LanguageScreen(navController)
}

fun lockCategoriesContent(navController: NavHostController): RouteContent = {
    LockCategoriesScreen(navController)
}

fun subtitlesSettingContent(navController: NavHostController): RouteContent = {
    SubtitlesScreen(navController)
}

fun userInfoContent(navController: NavHostController): RouteContent = {
    UserInfoScreen(navController)
}

fun homeContent(navController: NavHostController): RouteContent = {
    HomeScreen(navController)
}

fun searchContent(navController: NavHostController): RouteContent = {
    SearchScreen(navController)
}

fun favoriteContent(navController: NavHostController): RouteContent = {
    FavoriteScreen(navController)
}

fun moreContent(navController: NavHostController): RouteContent = {
    SettingsScreen(navController)
}

/**
 * arguments!! and getString(...)!! throw NullPointerException if the bundle or the "type" key is
 * absent.
 */
fun categorizedMediaContent(navController: NavHostController): RouteContent = { entry ->
    CategorizedMediaScreen(navController, entry.arguments!!.getString("type")!!)
}

/**
 * getInt returns 0 when "id" is missing from the bundle, so a wrong key name shows up as id 0
 * rather than a crash.
 */
fun moviesPlayerContent(navController: NavHostController): RouteContent = { entry ->
    MoviePlayerScreen(navController, entry.arguments!!.getInt("id"))
}

/**
 * Both values come from the same bundle. isLastUpdate reads false if the key is absent, by
 * Bundle.getBoolean's default.
 */
fun seriesPlayerContent(navController: NavHostController): RouteContent = { entry ->
    SeriesPlayerScreen(
        navController,
        entry.arguments!!.getInt("id"),
        entry.arguments!!.getBoolean("isLastUpdate")
    )
}

fun livePlayerContent(navController: NavHostController): RouteContent = { entry ->
    LivePlayerScreen(navController, entry.arguments!!.getInt("id"))
}

/**
 * Takes an int id and two strings, and only the strings are checked with !!.
 */
fun mediaOfCategoryContent(navController: NavHostController): RouteContent = { entry ->
    MediaOfCategoryScreen(
        navController,
        entry.arguments!!.getInt("id"),
        entry.arguments!!.getString("name")!!,
        entry.arguments!!.getString("type")!!
    )
}

/**
 * Unlike the other screens, the detail screens take navController last, after id and title.
 */
fun movieDetailsContent(navController: NavHostController): RouteContent = { entry ->
    MovieDetailsScreen(
        entry.arguments!!.getInt("id"),
        entry.arguments!!.getString("title")!!,
        navController
    )
}

/**
 * Same argument shape as movie details: id by getInt, title by getString with !!.
 */
fun seriesDetailsContent(navController: NavHostController): RouteContent = { entry ->
    SeriesDetailsScreen(
        entry.arguments!!.getInt("id"),
        entry.arguments!!.getString("title")!!,
        navController
    )
}
// endregion Contents
