/*
 * Shows the settings language screen: a scaffold with the shared app bar over a centered column
 * holding a prompt and the language tabs, and the choice goes to a view model supplied by Koin.
 */
package app.renleza.app.ui.settings.language

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import app.renleza.app.R
import app.renleza.app.ui.components.CinemaPrimeAppBar
import app.renleza.app.ui.language.LanguageTabs
import org.koin.androidx.compose.koinViewModel

/**
 * The first-run language tabs under the settings app bar. A tap saves the language and recreates
 * the activity, which comes back on this screen with the new texts.
 */
@Composable
fun ChangeLanguageScreen(navController: NavController) {

    // koinViewModel returns the view model held by the current owner, so it lasts across
    // recompositions of this screen.
    val model: ChangeLanguageViewModel = koinViewModel()
    // The context is read here, during composition, because the tap callback runs outside it and
    // cannot read LocalContext itself.
    val context = LocalContext.current

    Scaffold(topBar = {
        CinemaPrimeAppBar(stringResource(R.string.language), navController)
    }) { paddingValues ->
        Column(
            modifier = Modifier.padding(paddingValues),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(modifier = Modifier.height(32.dp))
            Text(stringResource(R.string.in_which_language_do_you_want_to_continue))
            // The current value of appLanguageState marks the selected tab, and each tap passes
            // the chosen language and the context to changeAppLanguage.
            LanguageTabs(model.appLanguageState.value) { model.changeAppLanguage(context, it) }
        }
    }
}
