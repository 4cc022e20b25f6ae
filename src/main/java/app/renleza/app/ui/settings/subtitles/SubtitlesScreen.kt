/*
 * Builds the subtitle settings screen: an app bar over three chip rows, for background colour,
 * text colour and text size. Each row lists an enum's constants by name and marks the one read
 * from the view model's controller. A click turns the chosen name back into the enum with valueOf
 * and writes it through the controller, which saves it in user settings.
 */
package app.renleza.app.ui.settings.subtitles

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import app.renleza.app.R
import app.renleza.app.data.local.BackGroundColor
import app.renleza.app.data.local.TextColors
import app.renleza.app.data.local.TextSize
import app.renleza.app.ui.components.CinemaPrimeAppBar
import app.renleza.app.ui.settings.dialogs.SubtitleSettingChipRow
import org.koin.androidx.compose.koinViewModel

@Composable
fun SubtitlesScreen(navController: NavController){

    // koinViewModel scopes the instance to the current ViewModelStoreOwner, so the same view model
    // is returned across recompositions.
    val model : SubtitlesViewModel = koinViewModel()

    // Each access to this getter creates a new controller object, but all of them read and write
    // the same stored settings, so caching one here acts the same.
    val subtitlesDialogController = model.subtitlesDialogController

    Scaffold (topBar = {
        CinemaPrimeAppBar(stringResource(R.string.subtitles_setting), navController)
    }, content = {

        Column (
            Modifier
                .padding(it)
                .padding(
                    horizontal = 8.dp
                ), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally
        ){

            Spacer(Modifier.height(16.dp))

            SubtitleSettingChipRow (
                title = stringResource(R.string.text_background),
                enums = BackGroundColor.entries.map { bg -> bg.name },
                selectedEnum = subtitlesDialogController.bgColor.name,
                onEnumClicked = { subtitlesDialogController.bgColor = BackGroundColor.valueOf(it) }
            )



            SubtitleSettingChipRow (
                title = stringResource(R.string.text_color),
                enums = TextColors.entries.map { color -> color.name },
                selectedEnum = subtitlesDialogController.textColor.name,
                onEnumClicked = { subtitlesDialogController.textColor = TextColors.valueOf(it) }
            )


            SubtitleSettingChipRow (
                title = stringResource(R.string.text_size),
                enums = TextSize.entries.map { size -> size.name },
                selectedEnum = subtitlesDialogController.textSize.name,
                onEnumClicked = { subtitlesDialogController.textSize = TextSize.valueOf(it) }
            )

        }



    })

}
