/*
 * Fills the available space with a drawable resource loaded through Coil, asking for a decode size
 * that matches the laid-out bounds rather than the drawable's own size. In each composable,
 * BoxWithConstraints supplies the measured maximum width and height, these feed the ImageRequest,
 * and AsyncImage then draws the result, cropped by default. ImageBackgroundScreen puts the same
 * image inside a Surface and layers caller content above it.
 */
package commonui.component

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import coil.compose.AsyncImage
import coil.request.ImageRequest

/**
 * Lower bound in pixels for each side of the image request, used when a constraint is smaller.
 */
const val MinImageSize = 100

@Composable
fun ImageBackground(
    modifier: Modifier = Modifier,
    @DrawableRes imageRes: Int,
    contentDescription: String?,
    contentScale: ContentScale = ContentScale.Crop,
) {
    BoxWithConstraints(modifier = modifier.fillMaxSize()) {
        val context = LocalContext.current
        // The request size is the maximum width and height in pixels, raised to at least
        // MinImageSize: 0 becomes 100.
        AsyncImage(
            model = ImageRequest.Builder(context)
                .data(imageRes)
                .size(
                    constraints.maxWidth.coerceAtLeast(MinImageSize),
                    constraints.maxHeight.coerceAtLeast(MinImageSize),
                )
                .build(),
            contentDescription = contentDescription,
            modifier = Modifier.fillMaxSize(),
            contentScale = contentScale,
        )
    }
}

@Composable
fun ImageBackgroundScreen(
    modifier: Modifier = Modifier,
    @DrawableRes imageRes: Int,
    contentDescription: String?,
    contentScale: ContentScale = ContentScale.Crop,
    content: @Composable () -> Unit,
) {
    Surface(
        modifier = modifier.fillMaxSize(),
    ) {
        // Its constraints come from the Surface, which fills the space given by modifier.
        BoxWithConstraints {
            val context = LocalContext.current
            AsyncImage(
                model = ImageRequest.Builder(context)
                    .data(imageRes)
                    .size(
                        constraints.maxWidth.coerceAtLeast(MinImageSize),
                        constraints.maxHeight.coerceAtLeast(MinImageSize),
                    )
                    .build(),
                contentDescription = contentDescription,
                modifier = Modifier.fillMaxSize(),
                contentScale = contentScale,
            )
        }
        // Emitted after the image box inside the Surface, so the caller's content is stacked on
        // top of the image.
        content()
    }
}
