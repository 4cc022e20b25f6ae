package app.renleza.app.ui.components.states

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

// Content of the retry button.
internal val lambda_1: @Composable RowScope.() -> Unit = {
    Text(text = "Retry")
}
