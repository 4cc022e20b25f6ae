/*
 * Shows a modal dialog that lists the user's activation code, expiration date and version number
 * as labelled tiles under a bold title. The caller passes in the data and a dismiss callback. The
 * content is a single column of fixed 400dp height. It has a rounded outline and the dialog
 * background colour, and its children are centred horizontally and stacked from the top.
 */
package app.renleza.app.ui.settings.dialogs

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import app.renleza.app.R
import app.renleza.app.domain.entities.userSettings.UserInfo
import app.renleza.app.ui.settings.userInfo.UserInfoTile
import app.renleza.app.ui.theme.dialogColor
import app.renleza.app.ui.theme.listTabsColor

@Composable
fun UserInfoDialog(userInfo: UserInfo, onDismissRequest: () -> Unit) {
    // The dialog stays on screen for as long as it is composed. onDismissRequest only reports a
    // back press or an outside tap, so the caller must stop composing it to close it.
    Dialog(onDismissRequest = onDismissRequest) {
        val context: Context = LocalContext.current
        // Both colours in the gradient are the same, so the 2dp border draws as a solid
        // listTabsColor outline. Border and background share the 16dp corner radius, so the
        // outline follows the fill.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .height(400.dp)
                .border(
                    2.dp,
                    Brush.linearGradient(listOf(listTabsColor, listTabsColor)),
                    RoundedCornerShape(16.dp),
                )
                .background(color = dialogColor, shape = RoundedCornerShape(16.dp)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Spacer(Modifier.height(16.dp))
            Text(
                stringResource(R.string.user_info), fontSize = 24.sp,
                fontWeight = FontWeight.Bold
            )
            Spacer(Modifier.height(16.dp))
            // Each tile pairs a localized label with the matching UserInfo field. Tiles are 8dp
            // apart, with 16dp above the first and below the last.
            UserInfoTile(stringResource(R.string.activation_code), userInfo.code)
            Spacer(Modifier.height(8.dp))
            UserInfoTile(stringResource(R.string.expiration_date), userInfo.expirationDate)
            Spacer(Modifier.height(8.dp))
            UserInfoTile(stringResource(R.string.version_number), userInfo.versionNumber)
            Spacer(Modifier.height(16.dp))
            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceAround,
                verticalAlignment = Alignment.Top,
            ) {
            }
            Spacer(Modifier.height(8.dp))
        }
    }
}
