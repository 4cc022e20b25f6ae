package app.renleza.app.ui.favorite

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.renleza.app.R
import app.renleza.app.ui.components.CinemaPrimeTitleAppBar

/**
 * Each lambda is held in a val of this object, so the same instance is handed out every time
 * rather than a new one being built on each recomposition.
 */
object `ComposableSingletons$FavoriteScreenKt` {
    // Top bar with the favourites title
    internal val lambda_1: @Composable () -> Unit = {
        CinemaPrimeTitleAppBar(stringResource(R.string.favourites))
    }

    /**
     * Movies heading for a lazy list item. The 8.dp padding and 16.sp size match the series and
     * live headings, so change them together.
     */
    internal val lambda_2: @Composable LazyItemScope.() -> Unit = {
        Text(stringResource(R.string.movies), modifier = Modifier.padding(8.dp), fontSize = 16.sp)
    }

    internal val lambda_3: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(8.dp))
    }

    internal val lambda_4: @Composable LazyItemScope.() -> Unit = {
        Text(stringResource(R.string.series), modifier = Modifier.padding(8.dp), fontSize = 16.sp)
    }

    internal val lambda_5: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(8.dp))
    }

    internal val lambda_6: @Composable LazyItemScope.() -> Unit = {
        Text(stringResource(R.string.live), modifier = Modifier.padding(8.dp), fontSize = 16.sp)
    }

    /**
     * Same content as lambda_2 but a separate instance, so editing one leaves the other unchanged.
     */
    internal val lambda_7: @Composable LazyItemScope.() -> Unit = {
        Text(stringResource(R.string.movies), modifier = Modifier.padding(8.dp), fontSize = 16.sp)
    }

    internal val lambda_8: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(8.dp))
    }

    internal val lambda_9: @Composable LazyItemScope.() -> Unit = {
        Text(stringResource(R.string.series), modifier = Modifier.padding(8.dp), fontSize = 16.sp)
    }
}
