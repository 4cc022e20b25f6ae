/*
 * Shows the user's activation code, an optional expiration date and the version number as
 * read-only labelled fields. UserInfoScreen gets a user info object from a Koin-provided view
 * model and passes each value to UserInfoTile, which draws a title above a disabled outlined text
 * field. A second view model, injected from Koin, decides whether the expiration row appears.
 */
package app.renleza.app.ui.settings.userInfo

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import app.renleza.app.R
import app.renleza.app.activity.WelcomeViewModel
import app.renleza.app.ui.components.CinemaPrimeAppBar
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject

@Composable
fun UserInfoScreen(
    navController: NavController
){

    val viewModel : UserInfoViewModel = koinViewModel()
    // The three tiles below all read from this one object.
    val userInfo = viewModel.getUserInfo()

    // The Scaffold's padding values are applied to the Column first, so the content sits below the
    // app bar.
    Scaffold(
        topBar = {
            CinemaPrimeAppBar(
                stringResource(R.string.user_info),
                navController
            )
        },
        content = {paddingValues ->

            Column(
                modifier = Modifier
                    .padding(paddingValues)
                    .padding(horizontal = 8.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ){

                UserInfoTile(
                    title = stringResource(R.string.activation_code),
                    data = userInfo.code
                )

                Spacer(modifier = Modifier.height(8.dp))

                // koinInject resolves the instance directly from Koin, unlike the koinViewModel
                // call above.
                val welcomeViewModel: WelcomeViewModel = koinInject()


                // When this is false, the tile and its spacer are both left out, so only one 8dp
                // gap separates the activation code from the version number.
                if (welcomeViewModel.isExpirationDate()) {
                    UserInfoTile(
                        title = stringResource(R.string.expiration_date),
                        data = userInfo.expirationDate
                    )
                }

                // Uses the same check as the tile above; the two conditions must stay the same, or
                // the spacing will be wrong.
                if (welcomeViewModel.isExpirationDate()) {
                    Spacer(modifier = Modifier.height(8.dp))
                }

                UserInfoTile(
                    title = stringResource(R.string.version_number),
                    data = userInfo.versionNumber
                )

                Spacer(modifier = Modifier.height(16.dp))

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.SpaceAround
                ) {


                }

                Spacer(modifier = Modifier.height(8.dp))

            }
        }
    )
}

/**
 * Lays out a title above a full-width, centred, read-only display of the value.
 */
@Composable
fun UserInfoTile(
    title:String,
    data:String
){

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {

        Text(text = title)

        Spacer(modifier = Modifier.height(2.dp))

        // Setting enabled to false blocks focus and editing, so the empty onValueChange is never
        // called. The disabled colors are overridden to keep white text on the dark container.
        OutlinedTextField(
            value = data ,
            onValueChange = {},
            readOnly = false,
            modifier = Modifier
                .fillMaxWidth(),
            enabled = false,
            textStyle = LocalTextStyle.current.copy(textAlign = TextAlign.Center),
            colors = TextFieldDefaults.colors().copy(
                disabledTextColor = Color.White,
                focusedContainerColor = Color(0xff262b37),
                unfocusedContainerColor = Color(0xff262b37),
                disabledContainerColor = Color(0xff262b37)
            )
        )
    }

}
