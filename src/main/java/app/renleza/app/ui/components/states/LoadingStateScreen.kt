package app.renleza.app.ui.components.states

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.renleza.app.R
import app.renleza.app.ui.components.BlurredImage
import app.renleza.app.ui.settings.dialogs.CinemaPrimeButton
import app.renleza.app.ui.theme.primary

@Composable
fun LoadingStateScreen() {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(color = primary)
    }
}

@Composable
fun ErrorStateScreen(onReTry: () -> Unit = {}) {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Button(
            onClick = onReTry,
            colors = ButtonDefaults.buttonColors(containerColor = primary)
        ) {
            // Content of the retry button.
            Text(text = "Retry")
        }
    }
}

/**
 * Stands in for the player while the media plays on a Cast device: the media's image blurred
 * behind the Cast image and its name, and a button that ends the cast session.
 */
@Composable
fun CastingStateScreen(imgUrl: String, name: String, onDisconnectClicked: () -> Unit) {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        BlurredImage(modifier = Modifier.fillMaxSize(), url = imgUrl, blurRadius = 25)
        Column(
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Icon(painter = painterResource(id = R.drawable.chrome_cast), contentDescription = null,
                modifier = Modifier.size(24.dp), tint = primary)
            Spacer(modifier = Modifier.height(8.dp))
            Text(text = name, color = Color.White, fontSize = 20.sp, fontWeight = FontWeight.Bold)
            Spacer(modifier = Modifier.height(16.dp))
            CinemaPrimeButton(primary, 150, stringResource(R.string.cancel), onDisconnectClicked)
        }
    }
}
