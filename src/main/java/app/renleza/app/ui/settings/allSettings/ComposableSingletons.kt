package app.renleza.app.ui.settings.allSettings

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import app.renleza.app.R
import app.renleza.app.ui.components.CinemaPrimeTitleAppBar

/**
 * Static singleton instances of composable functions.
 */
object `ComposableSingletons$SettingsScreenKt` {
    // Title bar of the settings screen
    internal val lambda_1: @Composable () -> Unit = {
        CinemaPrimeTitleAppBar(stringResource(R.string.more))
    }
}
