/*
 * Builds the 56 dp top bars from two private pieces: a back button that pops the navigation stack
 * and a single-line white title. The titled bars differ in whether back comes first and in
 * horizontal padding. The favourite bar keeps no state, reading isFavorite and leaving the flip to
 * updateFavoriteState.
 */
package app.renleza.app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.outlined.Favorite as OutlinedFavorite
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import app.renleza.app.ui.navigation.safePopBackStack

/**
 * Height in dp as a plain Int, converted with .dp at each use and shared by all three bars.
 */
const val appBarHeight = 56

/**
 * Title bar of a screen under a tab: back leaves the screen.
 */
@Composable
fun CinemaPrimeAppBar(title: String, navController: NavController) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(appBarHeight.dp)
            .background(Color.Black),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // This row has no horizontal padding, so the back button sits at the start edge with the
        // title right after it.
        BackButton(navController)
        AppBarTitle(title)
    }
}

/**
 * Title bar of a tab screen, which has no back button.
 */
@Composable
fun CinemaPrimeTitleAppBar(title: String) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(appBarHeight.dp)
            .background(Color.Black)
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        AppBarTitle(title)
    }
}

/**
 * Transparent bar laid over a details screen: back on the start, the favourite heart on the end.
 * The heart shows isFavorite and asks updateFavoriteState to flip it.
 */
@Composable
fun CinemaPrimeAppBarWithFavoriteStateNewUi(
    isFavorite: MutableState<Boolean>,
    navController: NavController,
    updateFavoriteState: () -> Unit
) {
    // No background here, so the screen shows through. SpaceBetween pushes back and heart to
    // opposite ends.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(appBarHeight.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        BackButton(navController)
        // A tap only calls updateFavoriteState. The icon changes once isFavorite.value is written.
        IconButton(onClick = updateFavoriteState) {
            // Reading .value here makes the button recompose when the state changes.
            if (isFavorite.value) {
                Icon(imageVector = Icons.Filled.Favorite, contentDescription = null, tint = Color.Red)
            } else {
                Icon(imageVector = Icons.Outlined.OutlinedFavorite, contentDescription = null, tint = Color.White)
            }
        }
    }
}

@Composable
private fun BackButton(navController: NavController) {
    // Every back button goes through safePopBackStack, so changing back behaviour there changes
    // all bars.
    IconButton(onClick = { navController.safePopBackStack() }) {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = null,
            tint = Color.White
        )
    }
}

@Composable
private fun AppBarTitle(title: String) {
    // One line with Ellipsis cuts a long title short instead of wrapping past the bar height.
    Text(
        text = title,
        color = Color.White,
        fontSize = 18.sp,
        fontWeight = FontWeight.Bold,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis
    )
}
