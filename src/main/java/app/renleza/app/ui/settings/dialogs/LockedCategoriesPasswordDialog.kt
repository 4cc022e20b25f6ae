/*
 * Shows a modal dialog that asks for a password and compares the typed text with the password
 * passed in. The typed text and an error flag are Compose state held inside the dialog content.
 * Cancel calls only the dismiss callback. Confirm calls dismiss and then the match callback on an
 * exact match, and otherwise only marks the field as in error. CinemaPrimeButton draws both
 * buttons as coloured clickable rows.
 */
package app.renleza.app.ui.settings.dialogs

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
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
import app.renleza.app.ui.theme.dialogColor
import app.renleza.app.ui.theme.lightGrey
import app.renleza.app.ui.theme.listTabsColor
import app.renleza.app.ui.theme.midGrey
import app.renleza.app.ui.theme.primary

/**
 * The check is plain string equality. A null password never equals the typed text, so Confirm can
 * then only set the error state.
 */
@Composable
fun LockedCategoriesPasswordDialog(
    password: String?,
    onPasswordMatch: () -> Unit,
    onDismissRequest: () -> Unit
) {
    Dialog(onDismissRequest = onDismissRequest) {

        // Both gradient stops are the same colour, so the border is drawn as one solid colour.
        val brush: Brush =
            Brush.linearGradient(
                listOf(
                    listTabsColor, listTabsColor
                )
            )

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .height(300.dp)
                .border(2.dp, brush, shape = RoundedCornerShape(16.dp))
                .background(
                    color = dialogColor,
                    shape = RoundedCornerShape(16.dp)
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Text and error flag are remembered inside the dialog content. They survive
            // recomposition but start again at empty and false each time the dialog is shown.
            var currentPassword by remember { mutableStateOf("") }
            // Only a failed Confirm sets this flag. Typing in the field does not clear it, so the
            // field stays marked until the dialog closes.
            var isError: Boolean by remember { mutableStateOf(false) }
            Spacer(modifier = Modifier.height(16.dp))
            Text(text = stringResource(id = R.string.user_password), fontSize = 24.sp, fontWeight = FontWeight.Bold)
            Spacer(modifier = Modifier.height(4.dp))
            Text(text = stringResource(id = R.string.please_write_your_password), color = lightGrey)
            Spacer(modifier = Modifier.height(16.dp))
            val colors = TextFieldDefaults.colors().copy(
                focusedContainerColor = Color(0xFF262B37),
                unfocusedContainerColor = Color(0xFF262B37)
            )
            OutlinedTextField(
                value = currentPassword,
                onValueChange = {
                    currentPassword = it
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 8.dp),
                placeholder = { Text(text = stringResource(id = R.string.user_password)) },
                isError = isError,
                colors = colors
            )

            Spacer(modifier = Modifier.height(16.dp))

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceAround,
                verticalAlignment = Alignment.Top
            ) {

                CinemaPrimeButton(
                    color = midGrey,
                    width = 100,
                    text = stringResource(id = R.string.cancel),
                    onClick = { onDismissRequest() }
                )

                // Close and unlock on a match, otherwise flag the field as wrong
                CinemaPrimeButton(
                    color = primary,
                    width = 150,
                    text = stringResource(id = R.string.confirm),
                    onClick = {
                        if (password == currentPassword) {
                            // Both callbacks run synchronously in this order, so the caller's
                            // dismiss handling has already run when the match handler starts.
                            onDismissRequest()
                            onPasswordMatch()
                        } else {
                            // Only the flag changes; the typed text is kept so it can be edited
                            // and confirmed again.
                            isError = true
                        }
                    }
                )
            }
            Spacer(modifier = Modifier.height(8.dp))
        }
    }
}

@Composable
fun CinemaPrimeButton(color: Color, width: Int, text: String, onClick: () -> Unit) {
    // clickable comes before the padding, so the touch area includes the outer 8dp, while the
    // coloured background sits inside it. For width 100, the touchable box is 116dp by 76dp and
    // the background is 100dp by 60dp, with a further 8dp of inner padding around the label.
    Row(
        modifier = Modifier
            .clickable { onClick() }
            .wrapContentWidth()
            .padding(8.dp)
            .height(60.dp)
            .width(width.dp)
            .background(
                color = color,
                shape = RoundedCornerShape(8.dp)
            )
            .padding(8.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The label is always white, whatever background colour is passed in.
        Text(text = text, color = Color.White)
    }
}
