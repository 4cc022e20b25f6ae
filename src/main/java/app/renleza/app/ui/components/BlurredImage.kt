/*
 * Shows a remote image blurred by BlurTransformation at the given radius, loaded asynchronously by
 * Coil and cropped to fill the bounds set by the modifier.
 */
package app.renleza.app.ui.components

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import app.renleza.app.common.BlurTransformation
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest

@Composable
fun BlurredImage(modifier: Modifier, url: String, blurRadius: Int) {
    val context = LocalContext.current
    val request = ImageRequest.Builder(context)
        .data(url)
        .apply {
            transformations(BlurTransformation(blurRadius))
        }.build()
    val painter = rememberAsyncImagePainter(model = request)

    Image(
        painter = painter,
        contentDescription = null,
        modifier = modifier,
        contentScale = ContentScale.Crop
    )
}
