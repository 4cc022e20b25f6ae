/*
 * A language picker screen, plus the tab row it uses to show and change the app language.
 * LanguageScreen gets a LanguageScreenViewModel from Koin and reads its currentLanguage to
 * highlight a tab. A tap on a tab sends that AppLanguage, with the current context, to
 * changeAppLanguage. The continue button marks the first run as done through setFirstTime, then
 * swaps this screen for the login screen. LanguageTabs lays out three LanguageTab cells, and each
 * cell only reports its click back through the callback.
 */
package app.renleza.app.ui.language

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import app.renleza.app.R
import app.renleza.app.domain.entities.userSettings.AppLanguage
import app.renleza.app.ui.navigation.navigateToLogin
import app.renleza.app.ui.settings.dialogs.CinemaPrimeButton
import app.renleza.app.ui.theme.listTabsColor
import app.renleza.app.ui.theme.primary
import org.koin.androidx.compose.koinViewModel

@Composable
fun LanguageScreen(navController: NavHostController){

    // The instance comes from Koin rather than being built here, so its dependencies are resolved
    // by the Koin module setup.
    val model: LanguageScreenViewModel = koinViewModel()

    // Box stacks its children, so the cropped background image is drawn first and the centred
    // content column sits over it.
    Box {
        Image(
            painter = painterResource(R.drawable.bg),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop,
        )
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painter = painterResource(R.drawable.logo),
                contentDescription = null,
                modifier = Modifier.size(150.dp, 130.dp),
                contentScale = ContentScale.FillBounds
            )
            Spacer(modifier = Modifier.height(32.dp))
            Box() {
                Text(
                    stringResource(R.string.in_which_language_do_you_want_to_continue)
                )
            }
            Column() {
                // Composition locals can only be read in composable scope, so the context is
                // captured here for use inside the click callback.
                val context = LocalContext.current
                // If currentLanguage.value is null, every equality check in LanguageTabs fails and
                // no tab is highlighted.
                LanguageTabs(model.currentLanguage.value) { model.changeAppLanguage(context, it) }
                Spacer(modifier = Modifier.height(30.dp))
                Row(
                    modifier = Modifier
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.Center
                ) {
                    CinemaPrimeButton(
                        color = primary,
                        width = 120,
                        text = stringResource(R.string.con),
                        onClick = {
                            model.setFirstTime()
                            navController.popBackStack()
                            navController.navigateToLogin()
                        })
                }
            }
        }
    }
}
@Composable
fun LanguageTab(
    externalModifier: Modifier,
    isSelected: Boolean,
    title: String,
    onClick: () -> Unit
) {
    // The caller's modifier comes first so the weight from LanguageTabs sizes the cell. The fixed
    // 60dp height and the colour then fill that cell, and the whole cell is the click target.
    Box(
        modifier = Modifier
            .then(externalModifier)
            .height(60.dp)
            .background(if (isSelected) primary else listTabsColor)
            .clickable { onClick() }
    ) {
        // The text colour follows the same flag as the background: white on primary when selected,
        // light gray on listTabsColor otherwise.
        Text(
            modifier = Modifier.align(Alignment.Center),
            text = title,
            color = if (isSelected) Color.White else Color.LightGray
        )
    }
}

/**
 * The three language tabs, the current language highlighted; shared by the first-run and the
 * settings language screens.
 */
@Composable
fun LanguageTabs(current: AppLanguage?, onChoose: (AppLanguage) -> Unit) {
    // Padding is applied before clipping, so the 8dp margin lies outside the rounded shape. Only
    // the outer ends of the first and last tabs appear curved.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(8.dp)
            .clip(RoundedCornerShape(24.dp))
    ) {
        // Each of the three tabs takes a third of the row
        val tabModifier = Modifier.weight(1f / 3f)
        // For example, when current is Arabic only the second call gets isSelected true, so the
        // English and Portuguese tabs keep listTabsColor.
        LanguageTab(
            externalModifier = tabModifier,
            isSelected = current == AppLanguage.English,
            title = stringResource(R.string.english),
            onClick = {
                onChoose(AppLanguage.English)
            }
        )

        LanguageTab(
            externalModifier = tabModifier,
            isSelected = current == AppLanguage.Arabic,
            title = stringResource(R.string.arabic),
            onClick = {
                onChoose(AppLanguage.Arabic)
            }
        )

        LanguageTab(
            externalModifier = tabModifier,
            isSelected = current == AppLanguage.Portuguese,
            title = stringResource(R.string.portuguese),
            onClick = {
                onChoose(AppLanguage.Portuguese)
            }
        )
    }
}
