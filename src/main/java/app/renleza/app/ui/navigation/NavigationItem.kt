/*
 * Defines the fixed set of navigation destinations, each a singleton object carrying a route
 * string that matches its own name.
 */
package app.renleza.app.ui.navigation

/**
 * Because the class is sealed, every destination is one of the objects below, so a when over
 * NavigationItem needs no else branch.
 */
sealed class NavigationItem(var screenRoute: String) {
    data object SplashScreen : NavigationItem("SplashScreen")
    data object Language : NavigationItem("Language")
    data object LoginScreen : NavigationItem("LoginScreen")
    data object LoadingScreen : NavigationItem("LoadingScreen")
    data object CategorizedMedia : NavigationItem("CategorizedMedia")
    data object UserInfo : NavigationItem("UserInfo")
    data object MediaOfCategory : NavigationItem("MediaOfCategory")
    data object LivePlayer : NavigationItem("LivePlayer")
    data object MoviesPlayer : NavigationItem("MoviesPlayer")
    data object SeriesPlayer : NavigationItem("SeriesPlayer")
    data object ChangePassword : NavigationItem("ChangePassword")
    data object SubtitlesSetting : NavigationItem("SubtitlesSetting")
    data object LanguageSetting : NavigationItem("LanguageSetting")
    data object SeriesDetailsScreen : NavigationItem("SeriesDetailsScreen")
    data object MovieDetailsScreen : NavigationItem("MovieDetailsScreen")
    data object LockCategories : NavigationItem("LockCategories")
}
