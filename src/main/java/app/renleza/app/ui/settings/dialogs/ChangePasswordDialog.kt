/*
 * Shows a modal dialog where the user types the current password, a new one and a confirmation,
 * then checks them against the password passed in by the caller. The three text values and three
 * error flags live in local remembered state inside the dialog content, so nothing outside the
 * dialog sees them until the check passes. Checks run only when Confirm is tapped. The first
 * failing check turns on a single error flag, and typing in any field turns every flag off again.
 * On success the new password goes to onPasswordMatch, a toast is shown and the dialog dismisses
 * itself.
 */
package app.renleza.app.ui.settings.dialogs

import android.widget.Toast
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
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import app.renleza.app.R
import app.renleza.app.ui.theme.dialogColor
import app.renleza.app.ui.theme.listTabsColor
import app.renleza.app.ui.theme.midGrey
import app.renleza.app.ui.theme.primary

/**
 * The password argument is compared with plain string equality. onDismissRequest is used by the
 * Dialog for back or outside taps, by the Cancel button and after a successful change, so the
 * caller should close the dialog whenever it is called.
 */
@Composable
fun ChangePasswordDialog(
    password: String,
    onPasswordMatch : (String) ->Unit,
    onDismissRequest: () -> Unit
) {
    Dialog(onDismissRequest = onDismissRequest) {
        // The context is read here in composable scope because the Confirm click lambda is not
        // composable and cannot read LocalContext itself. The toast needs this context.
        val context = LocalContext.current
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .height(400.dp)
                .border(
                    2.dp,
                    Brush.linearGradient(listOf(listTabsColor, listTabsColor)),
                    RoundedCornerShape(16.dp)
                )
                .background(dialogColor, RoundedCornerShape(16.dp)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Because these are remember values inside the Dialog content, they reset to empty
            // whenever the dialog leaves and re-enters composition. They also do not survive
            // activity recreation.
            var currentPassword by remember { mutableStateOf("") }
            var newPassword by remember { mutableStateOf("") }
            var confirmPassword by remember { mutableStateOf("") }
            // Each flag is set by exactly one branch of the Confirm check. Any edit clears all
            // three flags, so at most one field is highlighted at a time.
            var isCurrentPasswordError by remember { mutableStateOf(false) }
            var isNewPasswordError by remember { mutableStateOf(false) }
            var isConfirmPasswordError by remember { mutableStateOf(false) }
            Spacer(Modifier.height(16.dp))
            Text(
                text = stringResource(R.string.change_password),
                fontSize = 24.sp,
                fontWeight = FontWeight.Bold
            )
            Spacer(Modifier.height(16.dp))
            // Clearing all three flags, not just this field's, means an error on another field
            // also disappears once the user starts correcting anything.
            OutlinedTextField(
                value = currentPassword,
                onValueChange = {
                    isConfirmPasswordError = false
                    isNewPasswordError = false
                    isCurrentPasswordError = false
                    currentPassword = it
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 8.dp),
                placeholder = {
                    Text(
                        text = stringResource(R.string.enter_current_password),
                        fontSize = 14.sp,
                    )
                },
                isError = isCurrentPasswordError,
                colors = TextFieldDefaults.colors().copy(
                    focusedContainerColor = Color(0xFF262B37),
                    unfocusedContainerColor = Color(0xFF262B37)
                ),
            )
            Spacer(Modifier.height(4.dp))
            OutlinedTextField(
                value = newPassword,
                onValueChange = {
                    isConfirmPasswordError = false
                    isNewPasswordError = false
                    isCurrentPasswordError = false
                    newPassword = it
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 8.dp),
                placeholder = {
                    Text(
                        text = stringResource(R.string.enter_new_password),
                        fontSize = 14.sp,
                    )
                },
                isError = isNewPasswordError,
                colors = TextFieldDefaults.colors().copy(
                    focusedContainerColor = Color(0xFF262B37),
                    unfocusedContainerColor = Color(0xFF262B37)
                ),
            )
            Spacer(Modifier.height(4.dp))
            // The confirm field is compared with newPassword only on tap, not while typing. A
            // mismatch therefore shows nothing until Confirm is pressed.
            OutlinedTextField(
                value = confirmPassword,
                onValueChange = {
                    isConfirmPasswordError = false
                    isNewPasswordError = false
                    isCurrentPasswordError = false
                    confirmPassword = it
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 8.dp),
                placeholder = {
                    Text(
                        text = stringResource(R.string.confirm_new_password),
                        fontSize = 14.sp,
                    )
                },
                isError = isConfirmPasswordError,
                colors = TextFieldDefaults.colors().copy(
                    focusedContainerColor = Color(0xFF262B37),
                    unfocusedContainerColor = Color(0xFF262B37)
                ),
            )
            Spacer(Modifier.height(16.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceAround,
                verticalAlignment = Alignment.Top
            ) {
                // stringResource can only be called in composable scope, so the success text is
                // resolved here and captured by the click lambda below.
                val successMessage = stringResource(R.string.password_changed_successfully)

                CinemaPrimeButton(
                    midGrey, 100, stringResource(R.string.cancel)
                ) {
                    // Cancel only dismisses and never calls onPasswordMatch, so the caller's
                    // stored password stays unchanged.
                    onDismissRequest()
                }
                CinemaPrimeButton(
                    primary, 150, stringResource(R.string.confirm)
                ) {
                    // The checks run in order: the current password, then the length of the new
                    // one, then the confirmation. For example, with password "abcd", typing
                    // "abcd", "xyz", "xyz" fails the length check and flags the new field, while
                    // "abcd", "wxyz", "wxya" flags only the confirmation.
                    if (password == currentPassword) {
                        // A length greater than 3 requires at least four characters, so "abc" is
                        // rejected and "abcd" is accepted. An empty new password always fails
                        // here.
                        if (newPassword.length > 3) {
                            if (newPassword == confirmPassword) {
                                // The new password is handed over before the toast and the
                                // dismissal, so the success toast appears whatever the caller does
                                // with the value.
                                onPasswordMatch(newPassword)
                                Toast.makeText(
                                    context,
                                    successMessage,
                                    Toast.LENGTH_LONG
                                ).show()
                                // The dialog closes itself only on full success. On any failure it
                                // stays open with the matching field marked in error.
                                onDismissRequest()
                            } else {
                                isConfirmPasswordError = true
                            }
                        } else {
                            isNewPasswordError = true
                        }
                    } else {
                        // A wrong current password stops the check before the new password is
                        // examined. The new and confirmation fields are not flagged in that case.
                        isCurrentPasswordError = true
                    }
                }
            }
            Spacer(Modifier.height(8.dp))
        }
    }
}
