/*
 * Builds the app's root scaffold, which shows a black bottom bar only while the current
 * destination or one of its parent graphs matches a tab route, and hosts the navigation graph that
 * starts at the splash screen. The same update flow goes both to the More tab and to the graph
 * builder. Extension functions on NavController build route strings by appending path segments
 * such as ids, encoded titles, a flag and enum names to each screen's base route. Tab clicks
 * navigate with PopToStartOptions, and safePopBackStack refuses to pop while a tab route is
 * showing.
 */
package app.renleza.app.ui.navigation

import android.net.Uri
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material.BottomNavigation
import androidx.compose.material.BottomNavigationItem as BottomNavigationTab
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavController
import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.currentBackStackEntryAsState

import app.renleza.app.domain.entities.userSettings.UpdateData
import app.renleza.app.ui.uiDto.MediaType

import kotlinx.coroutines.flow.StateFlow

@Composable
fun CinemaPrimeNavHost(
    needUpdate: StateFlow<UpdateData>,
    navController: NavHostController,
) {
    // remember has no keys, so this list, including the More item holding needUpdate, is built
    // once and kept while this composable stays in composition.
    val bottomNavigationItems = remember {
        listOf(
            BottomNavigationItem.Home,
            BottomNavigationItem.Search,
            BottomNavigationItem.Favorite,
            BottomNavigationItem.More(needUpdate),
        )
    }

    // currentBackStackEntryAsState recomposes this on every back stack change; before any entry
    // exists the destination is null and the bar stays hidden.
    val currentDestination = navController
        .currentBackStackEntryAsState().value?.destination

    Scaffold(
        bottomBar = {
            val isBottomNavigationRoute =
                currentDestination?.hierarchy?.any { route ->
                    bottomNavigationItems.find {
                        // hierarchy yields the destination and then each parent graph, so a screen
                        // nested inside a tab's graph also shows the bar; a null route is compared
                        // as an empty string.
                        it.screenRoute == (route.route ?: "")
                    } != null
                }

            if (isBottomNavigationRoute == true) {
                BottomNavigation(backgroundColor = Color.Black) {
                    bottomNavigationItems.forEach { item ->
                        BottomNavigationTab(
                            selected = currentDestination?.hierarchy?.any {
                                // The same hierarchy walk marks a tab selected when any level of
                                // the current destination carries its route.
                                it.route == item.screenRoute
                            } == true,
                            onClick = {
                                // Bottom bar tabs keep their own back stack state
                                navController.navigate(
                                    item.screenRoute,
                                    PopToStartOptions(navController)
                                )
                            },
                            icon = { Icon(painterResource(item.icon), contentDescription = null) },
                            label = { Text(stringResource(item.title)) }
                        )
                    }
                }
            } else {
                // An empty Box keeps the bottom bar slot without visible content off the tab
                // routes.
                Box(
                    modifier = Modifier,
                    contentAlignment = Alignment.TopStart
                ) {}
            }
        },
    ) { innerPadding ->
        NavHost(
            navController = navController,
            modifier = Modifier.padding(innerPadding),
            startDestination = NavigationItem.SplashScreen.screenRoute,
            builder = CinemaPrimeNavGraph(
                needUpdate = needUpdate,
                navController = navController,
            )
        )
    }
}

// region Screens Navigation
fun NavController.navigateToLogin() {
    navigate(NavigationItem.LoginScreen.screenRoute)
}

fun NavController.navigateToHome() {
    navigate(BottomNavigationItem.Home.screenRoute)
}

fun NavController.navigateToLanguage() {
    navigate(NavigationItem.Language.screenRoute)
}

fun NavController.navigateToChangeLanguage() {
    navigate(NavigationItem.LanguageSetting.screenRoute)
}

fun NavController.navigateToChangePassword() {
    navigate(NavigationItem.ChangePassword.screenRoute)
}

fun NavController.navigateToUserInfo() {
    navigate(NavigationItem.UserInfo.screenRoute)
}

fun NavController.navigateToSubtitles() {
    navigate(NavigationItem.SubtitlesSetting.screenRoute)
}


fun NavController.navigateToLockCategories() {
    navigate(NavigationItem.LockCategories.screenRoute)
}

fun NavController.navigateToMoviePlayer(id: Int) {
    // The id becomes one path segment, so id 42 navigates to the base route followed by "/42".
    navigate("${NavigationItem.MoviesPlayer.screenRoute}/$id")
}

fun NavController.navigateToSeriesPlayer(
    id: Int, 
    isLastUpdate: Boolean = false,
) {
    // The flag is written as the text "true" or "false" after the id, and it is "false" unless a
    // caller passes it.
    navigate("${NavigationItem.SeriesPlayer.screenRoute}/$id/$isLastUpdate")
}


fun NavController.navigateToLivePlayer(
    id: Int,
) {
    navigate("${NavigationItem.LivePlayer.screenRoute}/$id")
}

fun NavController.navigateToLoadingScreen() {
    navigate(NavigationItem.LoadingScreen.screenRoute)
}

// region Media Screens Navigation Methods
fun NavController.navigateToCategorizedMediaScreen(mediaType: MediaType) {
    // The enum constant's name is used as the last path segment.
    navigate("${NavigationItem.CategorizedMedia.screenRoute}/${mediaType.name}")
}


fun NavController.navigateToMediaOfCategoryScreen(
    id: Int,
    name: String,
    mediaType: MediaType,
) {
    // A slash in the name would split the path into extra segments, so it becomes a dash: "A/B" is
    // sent as "A-B". The rest is encoded, so "?", "#" and "%" reach the screen as they are.
    navigate(
        route = "${NavigationItem.MediaOfCategory.screenRoute}/$id/" +
                "${
                    Uri.encode(name.replace('/', '-'))
                }/${mediaType.name}"
    )
}

/**
 * Titles are cleaned like category names, so "A/B?" is sent as "A-B%3F" and stays one segment.
 */
fun NavController.navigateToMovieDetailsScreen(id: Int, title: String) {
    navigate(
        route = "${NavigationItem.MovieDetailsScreen.screenRoute}/$id/${
            Uri.encode(title.replace(
                '/',
                '-'
            ))
        }"
    )
}
/**
 * Uses the same title encoding as the movie details route, with the series base route.
 */
fun NavController.navigateToSeriesDetailsScreen(id: Int, title: String) {
    navigate(
        route = "${NavigationItem.SeriesDetailsScreen.screenRoute}/$id/${
            Uri.encode(title.replace(
                '/',
                '-'
            ))
        }"
    )
}

fun NavController.safePopBackStack() {
    // More is built with null here because only screenRoute is read from these items.
    val bottomNavigationRoutes = listOf(
        BottomNavigationItem.Home,
        BottomNavigationItem.More(null),
        BottomNavigationItem.Search,
        BottomNavigationItem.Favorite,
    )
    // Both !! operators throw a NullPointerException if no destination is current yet or if the
    // current destination has no route.
    currentDestination!!.route!!.let { route ->
        val isBottomNavigationRoute =
            bottomNavigationRoutes.any { it.screenRoute == route }

        // On a tab route nothing is popped, so the back stack can't be emptied from a tab through
        // this call.
        if (isBottomNavigationRoute)
            return
        else
            popBackStack()
    }
}
// endregion Screens Navigation
