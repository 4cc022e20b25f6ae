/*
 * Fixed bottom navigation entries, each pairing a title string resource, an icon drawable and a
 * route string; More alone is a class, so each instance carries its own optional update flow.
 */
package app.renleza.app.ui.navigation

import app.renleza.app.R
import app.renleza.app.domain.entities.userSettings.UpdateData

import kotlinx.coroutines.flow.StateFlow

sealed class BottomNavigationItem(
    var title: Int,
    var icon: Int,
    var screenRoute: String
) {
    data object Home :
        BottomNavigationItem(R.string.home, R.drawable.home, "home")

    data object Search :
        BottomNavigationItem(R.string.search, R.drawable.search, "search")

    /**
     * The route here is "yourLists", which differs from the entry name.
     */
    data object Favorite :
        BottomNavigationItem(R.string.favourites, R.drawable.favorite, "yourLists")

    class More(val needUpdate: StateFlow<UpdateData>?) :
        BottomNavigationItem(R.string.more, R.drawable.more, "more")
}
