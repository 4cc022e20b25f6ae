/*
 * Shows a fixed-height dialog where the user picks the subtitle background color, text color and
 * text size. Each choice is a chip row built from an enum's constant names, with the controller's
 * current value's name as the starting selection. A chip click turns the name back into the enum
 * with valueOf and assigns it to the matching controller property. Each row also keeps its own
 * remembered copy of the selection for highlighting, so the controller and the row are updated
 * separately on every click.
 */
package app.renleza.app.ui.settings.dialogs

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog

import app.renleza.app.R
import app.renleza.app.data.local.BackGroundColor
import app.renleza.app.data.local.TextColors
import app.renleza.app.data.local.TextSize
import app.renleza.app.ui.theme.dialogColor
import app.renleza.app.ui.theme.listTabsColor
import app.renleza.app.ui.theme.primary

@Composable
fun SubTitlesSettingsDialog(
    subtitlesDialogController: SubtitlesDialogController,
    onDismissRequest: () -> Unit
){
    Dialog(onDismissRequest = onDismissRequest){

        // Both gradient stops are the same color, so the Brush-based border draws as a solid
        // listTabsColor outline.
        val borderColor = Brush.linearGradient(
            listOf(
                listTabsColor, listTabsColor
            )
        )

        // One shape is shared by border and background so the fill's rounded corners line up with
        // the outline.
        val shapes = RoundedCornerShape(16.dp)
        // Border comes before background in the chain, so the border is drawn over the fill; the
        // final padding insets the content by 8dp inside both.
        Column (
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier
                .fillMaxWidth()
                .height(400.dp)
                .border(
                    2.dp, borderColor,
                    shapes
                )
                .background(
                    dialogColor,
                    shapes
                )
                .padding(8.dp)
        ){
            Spacer(Modifier.height(16.dp))
            Text(
                text = stringResource(R.string.subtitles_setting),
                fontSize = 24.sp,
                fontWeight = FontWeight.Bold
            )

           // The names come from the same enum's entries, so valueOf on a clicked name always
           // finds a constant.
           SubtitleSettingChipRow(
                title = stringResource(R.string.text_background),
                enums = BackGroundColor.entries.map { it.name },
                selectedEnum = subtitlesDialogController.bgColor.name,
                onEnumClicked = {
                    subtitlesDialogController.bgColor =
                        BackGroundColor.valueOf(it)
                }
           )

            SubtitleSettingChipRow(
                title = stringResource(R.string.text_color),
                enums = TextColors.entries.map { it.name },
                selectedEnum = subtitlesDialogController.textColor.name,
                onEnumClicked = { subtitlesDialogController.textColor =
                    TextColors.valueOf(it)
                }
            )

            SubtitleSettingChipRow(
                title = stringResource(R.string.text_size),
                enums = TextSize.entries.map { it.name },
                selectedEnum = subtitlesDialogController.textSize.name,
                onEnumClicked = { subtitlesDialogController.textSize =
                    TextSize.valueOf(it)
                }
            )
        }
    }
}

/**
 * Works on plain strings so any enum can reuse it; a chip is highlighted only when its text equals
 * the current selection exactly.
 */
@Composable
fun SubtitleSettingChipRow(
    title: String,
    enums: List<String>,
    selectedEnum: String,
    onEnumClicked: (String) -> Unit
){

    // Remembered without a key, so this holds the first selectedEnum passed in and ignores later
    // values of that argument while the row stays composed.
    val selectedEnumState = remember { mutableStateOf(selectedEnum) }


    Column (
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier
            .fillMaxWidth()
    ){
        Text(
            text = title
        )
        Spacer(Modifier.height(4.dp))
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ){
            // One chip per entry, in list order, inside a non-scrolling Row.
            for(item in enums){
                // Outer padding spaces the chips apart, the rounded background is painted inside
                // it, and the inner padding gives the text room. Because clickable comes after
                // both paddings, only the area inside the inner padding reacts to taps.
                Box(
                    contentAlignment = Alignment.TopStart,
                    modifier = Modifier
                        .padding(4.dp)
                        .background(
                            if(selectedEnumState.value == item)
                                primary
                            else
                                Color.DarkGray
                            ,
                            RoundedCornerShape(16.dp)
                        )
                        .padding(horizontal = 8.dp, vertical = 4.dp)
                        .clickable{
                            // The callback runs first, then the local state changes, which
                            // recolors the tapped chip to primary and the others to DarkGray.
                            onEnumClicked(item)
                            selectedEnumState.value = item
                        }
                ){
                    Text(item)
                }
            }
        }
    }
}
