/*
 * Builds the settings screen as a column of rounded tabs, each a row of text plus an icon or
 * switch, wrapped by CustomTab. SettingsScreen reads state from a Koin-provided SettingsViewModel:
 * update status from a flow, the auto-play flag, the app language and the category-dialog flag. It
 * passes plain values and click lambdas down to stateless tab composables. Clicks either navigate
 * through NavController extensions or change view-model state, which Compose picks up on
 * recomposition. Locking categories needs a password step: the tab only raises a flag, and
 * navigation happens once the dialog reports a match.
 */
package app.renleza.app.ui.settings.allSettings

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import app.renleza.app.R
import app.renleza.app.activity.CinemaPrimeActivity
import app.renleza.app.domain.entities.userSettings.AppLanguage
import app.renleza.app.ui.components.CinemaPrimeTitleAppBar
import app.renleza.app.ui.navigation.navigateToChangeLanguage
import app.renleza.app.ui.navigation.navigateToChangePassword
import app.renleza.app.ui.navigation.navigateToHome
import app.renleza.app.ui.navigation.navigateToLoadingScreen
import app.renleza.app.ui.navigation.navigateToLockCategories
import app.renleza.app.ui.navigation.navigateToSubtitles
import app.renleza.app.ui.navigation.navigateToUserInfo
import app.renleza.app.ui.settings.dialogs.LockedCategoriesPasswordDialog
import app.renleza.app.ui.theme.listTabsColor
import app.renleza.app.ui.theme.primary
import org.koin.androidx.compose.koinViewModel

@Composable
fun SettingsScreen(
    navController: NavController,
) {
    // The cast throws ClassCastException if this screen is hosted by any context that is not a
    // CinemaPrimeActivity.
    val activity = LocalContext.current as CinemaPrimeActivity
    // koinViewModel ties the view model to the current ViewModelStoreOwner, so its state outlives
    // recompositions of this screen.
    val viewModel: SettingsViewModel = koinViewModel()

    // Back pops this screen off the stack and then opens home, so back leads to home rather than
    // to whatever screen preceded settings.
    BackHandler {
        navController.popBackStack()
        navController.navigateToHome()
    }

    // The dialog shows while this flag is true. The trailing dismiss lambda clears the flag, and
    // opening the lock-categories screen goes through the dialog's onPasswordMatch instead of
    // straight from the tab.
    if (viewModel.hasCategoriesDialog.value) {
        LockedCategoriesPasswordDialog(
            password = viewModel.getCategoryPassword(),
            onPasswordMatch = { navController.navigateToLockCategories() }) {
            viewModel.hasCategoriesDialog.value = false
        }
    }

    // Title bar of the settings screen
    Scaffold(topBar = { CinemaPrimeTitleAppBar(stringResource(R.string.more)) }) { paddingValues ->
        Column(
            modifier = Modifier
                .padding(paddingValues),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // collectAsState subscribes to the flow, so a new update status recomposes this
            // column; .value reads the latest emitted status.
            val appUpdate = viewModel.appUpdateFlow.collectAsState().value
            Spacer(modifier = Modifier.height(32.dp))
            // The click pops settings before opening the loading screen, so leaving the loading
            // screen does not return here.
            UpdateTab(
                isUpdateNeeded =  appUpdate.isAppNeedUpdate(),
                onClick = {
                    navController.popBackStack()
                    navController.navigateToLoadingScreen()
                }
            )
            // Switch hands the new checked value to onClick, but this lambda ignores it and asks
            // the view model to toggle; the switch position then follows autoPlayState on the next
            // recomposition.
            AutoPlayTab(
                isEnabled = viewModel.autoPlayState.value,
                onClick = { viewModel.changeAutoPlay() })
            LanguageTab(
                title = stringResource(id = R.string.language),
                lang = viewModel.getAppLang(),
                onClick = { navController.navigateToChangeLanguage() }
            )
            // This tab only raises the dialog flag; navigation waits for the dialog's password
            // match.
            SettingsTab(
                title = stringResource(id = R.string.lock_categories),
                onClick = { viewModel.hasCategoriesDialog.value = true }
            )
            SettingsTab(
                title = stringResource(id = R.string.change_password),
                onClick = { navController.navigateToChangePassword() }
            )
            SettingsTab(
                title = stringResource(id = R.string.user_info),
                onClick = { navController.navigateToUserInfo() })

            SettingsTab(
                title = stringResource(id = R.string.subtitles_setting),
                onClick = { navController.navigateToSubtitles() })
        }
    }

}

@Composable
fun UpdateTab(isUpdateNeeded: Boolean, onClick: () -> Unit) {
    // The clickable modifier is passed in rather than set on the Row, and CustomTab applies it
    // after its own padding and background, so taps register only inside the 8dp inner inset.
    CustomTab(modifier = Modifier.clickable { onClick() }) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(text = stringResource(id = R.string.update))
            Box(contentAlignment = Alignment.TopEnd) {
                Image(
                    painter = painterResource(id = R.drawable.update),
                    contentDescription = null,
                    modifier = Modifier.size(30.dp),
                    contentScale = ContentScale.FillBounds
                )
                // Red dot marks a pending update
                if (isUpdateNeeded) {
                    Box(
                        modifier = Modifier
                            .background(Color.Red, CircleShape)
                            .size(10.dp)
                    )
                }
            }
        }
    }
}

@Composable
fun AutoPlayTab(isEnabled: Boolean, onClick: (Boolean) -> Unit) {
    CustomTab {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(text = stringResource(id = R.string.auto_play))
            // requiredSize fixes a 30 by 18 dp slot regardless of parent constraints, keeping the
            // row compact. scale(0.7f) changes only how the switch is drawn, not its measured
            // size, so the shrunken switch is centred over that slot.
            Box(modifier = Modifier.requiredSize(30.dp, 18.dp)) {
                Switch(
                    checked = isEnabled,
                    onCheckedChange = onClick,
                    modifier = Modifier.scale(0.7f),
                    colors = SwitchDefaults.colors().copy(
                        checkedThumbColor = Color.White,
                        checkedTrackColor = primary
                    )
                )
            }
        }
    }
}

@Composable
fun CustomTab(modifier: Modifier = Modifier, body: @Composable () -> Unit) {
    // Modifier order sets the layout. The outer padding spaces tabs apart, the background fills
    // the area inside it, and the 8dp padding insets the content. The caller's modifier comes
    // last, so it acts only on the inset content area. For UpdateTab, that means its click target
    // excludes both paddings.
    Box(
        modifier = Modifier
            .padding(horizontal = 16.dp, vertical = 8.dp)
            .fillMaxWidth()
            .background(listTabsColor, RoundedCornerShape(3.dp))
            .padding(8.dp)
            .then(modifier)
    ) {
        body()
    }
}

@Composable
fun SettingsTab(title: String, onClick: () -> Unit) {
    CustomTab {
        // The clickable sits on the inner Row, so as in UpdateTab only the area inside CustomTab's
        // padding responds to taps.
        Row(
            modifier = Modifier
                .clickable { onClick() }
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(text = title)
            Icon(
                imageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight,
                contentDescription = null,
                tint = primary
            )
        }
    }
}

@Composable
fun LanguageTab(title: String, lang: AppLanguage, onClick: () -> Unit) {
    CustomTab {
        Row(
            modifier = Modifier
                .clickable { onClick() }
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(text = title)
            Row {
                Text(text = "(")
                // capitalize uppercases only the first character, so a tag of "en" is shown as
                // "En".
                Text(text = lang.langTag.capitalize())
                Text(text = ")")
                Spacer(modifier = Modifier.width(2.dp))
                // The name follows the bracketed tag after a 2dp gap, so the row reads like "(En)
                // " and then the name.
                Text(text = lang.name)
                Icon(
                    imageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight,
                    contentDescription = null,
                    tint = primary
                )
            }
        }
    }
}
