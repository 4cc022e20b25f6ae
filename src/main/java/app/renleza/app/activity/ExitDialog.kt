/*
 * Shows a modal confirm-to-exit prompt with a bold question over two buttons side by side. It
 * keeps no state of its own, so the caller decides when it is composed and what each choice does.
 */
package app.renleza.app.activity

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import app.renleza.app.R
import app.renleza.app.ui.settings.dialogs.CinemaPrimeButton
import app.renleza.app.ui.theme.dialogColor
import app.renleza.app.ui.theme.listTabsColor
import app.renleza.app.ui.theme.midGrey
import app.renleza.app.ui.theme.primary

/**
 * Asks before the app is left: confirm runs onExitClick, cancel or a tap outside runs onDismiss.
 */
@Composable
fun ExitDialog(onExitClick: () -> Unit, onDismiss: () -> Unit) {
    // Dialog calls onDismissRequest on a back press as well as an outside tap, so both end in
    // onDismiss.
    Dialog(onDismissRequest = onDismiss) {
        // Padding comes after border and background, so the outline and fill cover the full width
        // and the 16 dp only insets the text and buttons.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .border(2.dp, listTabsColor, RoundedCornerShape(16.dp))
                .background(dialogColor, RoundedCornerShape(16.dp))
                .padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = stringResource(R.string.are_you_sure_you_want_to_exit),
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold
            )
            Spacer(Modifier.height(16.dp))
            // SpaceAround makes the gap between the two buttons twice each edge gap.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceAround,
                verticalAlignment = Alignment.Top
            ) {
                // Cancel reuses onDismiss, so it behaves exactly like dismissing the dialog.
                CinemaPrimeButton(midGrey, 100, stringResource(R.string.cancel), onDismiss)
                // Nothing here hides the dialog after confirm, so that is left to the caller's
                // onExitClick.
                CinemaPrimeButton(primary, 150, stringResource(R.string.confirm), onExitClick)
            }
        }
    }
}
