/*
 * Shows a screen for replacing the category password after checking the current one. The view
 * model from Koin supplies the stored password to compare against and saves the new one. The three
 * text fields keep their text and error flags in remembered state inside the column. Editing any
 * field clears all three error flags, so a red outline lasts only until the next keystroke.
 * Pressing confirm checks the fields in a fixed order, and only a full pass saves the password and
 * shows a toast.
 */
package app.renleza.app.ui.settings.changePassword

import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import app.renleza.app.R
import app.renleza.app.ui.components.CinemaPrimeAppBar
import app.renleza.app.ui.settings.dialogs.CinemaPrimeButton
import app.renleza.app.ui.theme.primary
import org.koin.androidx.compose.koinViewModel

@Composable
fun ChangePasswordScreen(navController: NavController) {
    // The view model is the only place the screen reads the stored password from or writes the new
    // one to; the fields never touch storage directly.
    val changePasswordViewModel: ChangePasswordViewModel = koinViewModel()
    val context = LocalContext.current

    Scaffold(
        topBar = {
            CinemaPrimeAppBar(
                title = stringResource(id = R.string.change_password),
                navController = navController
            )
        }
    ) { paddings ->
        Column(
            modifier = Modifier
                .padding(paddings)
                .padding(horizontal = 8.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Remembered inside the Column content, so the typed text survives recomposition but
            // starts empty again whenever the screen re-enters composition.
            var currentPassword by remember { mutableStateOf("") }
            var newPassword by remember { mutableStateOf("") }
            var newPasswordConfirmation by remember { mutableStateOf("") }
            // The error flags are set only by the confirm handler, and at most one is set per
            // press because the checks are nested.
            var currentPasswordError by remember { mutableStateOf(false) }
            var newPasswordError by remember { mutableStateOf(false) }
            var newPasswordConfirmationError by remember { mutableStateOf(false) }

            Spacer(Modifier.height(16.dp))
            // Every field's onValueChange resets all three flags, not just its own, because a
            // failure on one field may be caused by another field's value.
            OutlinedTextField(
                value = currentPassword,
                onValueChange = {
                    currentPasswordError = false
                    newPasswordError = false
                    newPasswordConfirmationError = false
                    currentPassword = it
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 8.dp),
                isError = currentPasswordError,
                label = {
                    Text(stringResource(id = R.string.current_password))
                },
                colors = TextFieldDefaults.colors().copy(
                    focusedContainerColor = Color(0xFF262B37),
                    unfocusedContainerColor = Color(0xFF262B37)
                )
            )
            Spacer(Modifier.height(4.dp))
            OutlinedTextField(
                value = newPassword,
                onValueChange = {
                    currentPasswordError = false
                    newPasswordError = false
                    newPasswordConfirmationError = false
                    newPassword = it
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 8.dp),
                isError = newPasswordError,
                label = {
                    Text(stringResource(id = R.string.new_password))
                },
                colors = TextFieldDefaults.colors().copy(
                    focusedContainerColor = Color(0xFF262B37),
                    unfocusedContainerColor = Color(0xFF262B37)
                )
            )
            Spacer(Modifier.height(4.dp))
            OutlinedTextField(
                value = newPasswordConfirmation,
                onValueChange = {
                    currentPasswordError = false
                    newPasswordError = false
                    newPasswordConfirmationError = false
                    newPasswordConfirmation = it
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 8.dp),
                isError = newPasswordConfirmationError,
                label = {
                    Text(stringResource(id = R.string.confirm_password))
                },
                colors = TextFieldDefaults.colors().copy(
                    focusedContainerColor = Color(0xFF262B37),
                    unfocusedContainerColor = Color(0xFF262B37)
                )
            )
            Spacer(Modifier.height(16.dp))
            // Read here because stringResource is composable and cannot be called inside the
            // button's click lambda; the captured text is used later by the toast.
            val newPasswordChangeSuccess =
                stringResource(id = R.string.password_changed_successfully)
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top
            ) {
                // The trailing lambda is the click handler, and it runs the whole validation on
                // each press using the field values at that moment.
                CinemaPrimeButton(
                    color = primary,
                    width = 150,
                    text = stringResource(id = R.string.confirm)
                ) {
                    // Flags the first failing field: current password, new password length, confirmation
                    if (changePasswordViewModel.getCategoryPassword() == currentPassword) {
                        // The check is strictly greater than 3, so at least four characters are
                        // needed: "abc" sets the new-password error, while "abcd" passes on to the
                        // confirmation check.
                        if (newPassword.length > 3) {
                            // equals on Strings is the same as == here and is case-sensitive, so
                            // "Pass1" against "pass1" flags the confirmation field.
                            if (newPassword.equals(newPasswordConfirmation)) {
                                // After saving, the fields keep their text and the screen stays
                                // open. Pressing confirm again fails the first check unless the
                                // current field is retyped to the new password.
                                changePasswordViewModel.changeCategoryPassword(newPassword)
                                Toast.makeText(
                                    context,
                                    newPasswordChangeSuccess,
                                    Toast.LENGTH_LONG
                                ).show()
                            } else {
                                // The current password and length checks passed; only the
                                // confirmation outline turns red.
                                newPasswordConfirmationError = true
                            }
                        } else {
                            // The confirmation is not compared when the new password is too short,
                            // so its flag stays false.
                            newPasswordError = true
                        }
                    } else {
                        // A wrong current password stops all further checks, so problems with the
                        // new password are not shown until it is fixed.
                        currentPasswordError = true
                    }
                }
            }
            // Bottom spacing below the confirm button row.
            Spacer(Modifier.height(8.dp))
        }
    }
}
