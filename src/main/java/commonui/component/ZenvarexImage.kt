/*
 * Compose helpers that draw images from a URL or from a local drawable. The URL overloads build a
 * Coil painter and hand it to the painter overload, which draws inside a centred Box. That
 * overload shows the image or a placeholder based on the painter's state, and lays an error slot
 * on top when loading fails. The width/height overload also fixes the box's aspect ratio. Local
 * drawables and the default placeholder are drawn with painterResource.
 */
package commonui.component

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import app.resources.R as AppResources
import coil.compose.rememberAsyncImagePainter
import coil.compose.AsyncImagePainter

/**
 * Sizes the box from the width and height values. For example, width 16 and height 9 give a ratio
 * of about 1.78, so the box's height becomes its width divided by 1.78.
 */
@Composable
@Suppress("FunctionName")
fun ZenvarexAsyncImage(
    modifier: Modifier = Modifier,
    imageUrl: String,
    width: Float = 0f,
    height: Float = 0f,
    contentDescription: String? = null,
    colorFilter: Color? = null,
    contentScale: ContentScale = ContentScale.Crop,
    placeholder: @Composable BoxScope.() -> Unit = { ZenvarexPlaceHolder() },
    error: @Composable BoxScope.() -> Unit = { ZenvarexPlaceHolder() }
) {
    val painter = rememberAsyncImagePainter(imageUrl, contentScale = contentScale)

    // Falls back to a square when either dimension is not positive
    val ratio = remember(painter.state, width, height) {
        if (width > 0 && height > 0) {
            width / height
        } else {
            1f
        }
    }

    ZenvarexAsyncImage(
        modifier = modifier.aspectRatio(ratio),
        painter = painter,
        contentDescription = contentDescription,
        colorFilter = colorFilter,
        contentScale = contentScale,
        placeholder = placeholder,
        error = error
    )
}

/**
 * Sets no aspect ratio, so the box takes its size from the caller's modifier alone.
 */
@Composable
public fun ZenvarexAsyncImage(
    modifier: Modifier = Modifier,
    imageUrl: String,
    contentDescription: String? = null,
    colorFilter: Color? = null,
    contentScale: ContentScale = ContentScale.Crop,
    placeholder: @Composable BoxScope.() -> Unit = { ZenvarexPlaceHolder() },
    error: @Composable BoxScope.() -> Unit = { ZenvarexPlaceHolder() }
) {
    val painter = rememberAsyncImagePainter(imageUrl, contentScale = contentScale)

    ZenvarexAsyncImage(
        modifier = modifier,
        painter = painter,
        contentDescription = contentDescription,
        colorFilter = colorFilter,
        contentScale = contentScale,
        placeholder = placeholder,
        error = error
    )
}

/**
 * The modifier sizes the outer Box, while imageModifier goes to the Image, which always fills that
 * box.
 */
@Composable
public fun ZenvarexAsyncImage(
    modifier: Modifier = Modifier,
    imageModifier: Modifier = Modifier,
    painter: AsyncImagePainter,
    contentDescription: String? = null,
    colorFilter: Color? = null,
    contentScale: ContentScale = ContentScale.Crop,
    placeholder: @Composable BoxScope.() -> Unit = { ZenvarexPlaceHolder() },
    error: @Composable BoxScope.() -> Unit = { ZenvarexPlaceHolder() }
) {
    // This is true in Compose previews, where the placeholder is shown instead of the image and no
    // error slot is drawn.
    val isInPreview = LocalInspectionMode.current

    // derivedStateOf reads painter.state and only triggers recomposition when the Loading test
    // flips, not on every state change.
    val isLoading = remember {
        derivedStateOf {
            painter.state is AsyncImagePainter.State.Loading
        }
    }

    val isError = remember {
        derivedStateOf {
            painter.state is AsyncImagePainter.State.Error
        }
    }

    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center
    ) {
        // The placeholder replaces the image while loading and in previews
        if (!isLoading.value && !isInPreview) {
            // In the Error state this Image is still drawn, because the state is not Loading. The
            // error slot then sits above it.
            Image(
                painter = painter,
                contentDescription = contentDescription,
                modifier = imageModifier.fillMaxSize(),
                contentScale = contentScale,
                colorFilter = if (colorFilter != null) ColorFilter.tint(colorFilter) else null
            )
        } else {
            placeholder()
        }

        // Box stacks later children on top, so the error content covers the Image, centred.
        if (isError.value && !isInPreview) {
            error()
        }
    }
}

/**
 * Draws a bundled drawable synchronously, with no loading, error or preview handling.
 */
@Composable
public fun ZenvarexImage(
    modifier: Modifier = Modifier,
    @DrawableRes
    resId: Int,
    contentDescription: String? = null,
    contentScale: ContentScale = ContentScale.Crop
) {
    Image(
        painter = painterResource(resId),
        contentDescription = contentDescription,
        modifier = modifier,
        contentScale = contentScale
    )
}

@Composable
fun ZenvarexPlaceHolder(
    modifier: Modifier = Modifier,
    @DrawableRes
    resId: Int = AppResources.drawable.default_placeholder
) {
    // The content description is a fixed literal string and is not taken from string resources.
    Image(
        painter = painterResource(resId),
        contentDescription = "zenvarex_default_placeholder",
        modifier = modifier
    )
}
