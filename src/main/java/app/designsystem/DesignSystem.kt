/*
 * Small building blocks shared by screens: drawable and network images, two pill-shaped gradient
 * buttons, a one-shot screen-view logger and three click or test modifiers. The pieces do not call
 * each other. Only debounceClickable reads DEBOUNCE_MILLIS. Each one forwards the caller's
 * modifier and content unchanged to the Compose or Coil element it wraps.
 */
package app.designsystem

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.material3.OutlinedButton
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.analytics.LocalAnalytics
import coil.compose.SubcomposeAsyncImage

/** An image from the app's drawables. */
@Composable
fun DrawableImage(
    modifier: Modifier = Modifier,
    @DrawableRes resId: Int,
    contentDescription: String? = null,
    contentScale: ContentScale = ContentScale.Fit,
) {
    // A resource id that is not a drawable makes painterResource throw.
    Image(
        painter = painterResource(resId),
        contentDescription = contentDescription,
        modifier = modifier,
        contentScale = contentScale,
    )
}

/** An image loaded from [url], with what to show while it loads and when it fails. */
@Composable
fun NetworkImage(
    modifier: Modifier = Modifier,
    url: String,
    contentDescription: String? = null,
    contentScale: ContentScale = ContentScale.Fit,
    loading: @Composable () -> Unit = {},
    failure: @Composable () -> Unit = {},
) {
    // Coil's SubcomposeAsyncImage composes the caller's loading or failure slot while the image is
    // pending or failed. With the defaults, both states show nothing.
    SubcomposeAsyncImage(
        model = url,
        contentDescription = contentDescription,
        modifier = modifier,
        contentScale = contentScale,
        loading = { loading() },
        error = { failure() },
    )
}

/** A button filled with [brush]. */
@Composable
fun GradientButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    brush: Brush,
    contentPadding: PaddingValues = ButtonDefaults.ContentPadding,
    content: @Composable RowScope.() -> Unit,
) {
    // percent = 50 rounds the ends fully at any button height.
    val shape = RoundedCornerShape(percent = 50)
    // Clipping and the gradient use the same shape. The container is transparent so the brush
    // shows through the button's own color.
    Button(
        onClick = onClick,
        modifier = modifier.clip(shape).background(brush, shape),
        colors = ButtonDefaults.buttonColors(containerColor = Color.Transparent),
        contentPadding = contentPadding,
        content = content,
    )
}

/** A button outlined with [brush], its content in [contentColor] over [backgroundColor]. */
@Composable
fun GradientOutlineButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    brush: Brush,
    backgroundColor: Color = Color.Transparent,
    contentColor: Color = Color.White,
    content: @Composable RowScope.() -> Unit,
) {
    // Uses the same pill shape as GradientButton, so the two match side by side.
    val shape = RoundedCornerShape(percent = 50)
    // border = null removes the button's default outline. Only the gradient border from the
    // modifier is drawn.
    OutlinedButton(
        onClick = onClick,
        modifier = modifier.border(width = 1.dp, brush = brush, shape = shape),
        shape = shape,
        border = null,
        colors = ButtonDefaults.outlinedButtonColors(containerColor = backgroundColor, contentColor = contentColor),
        content = content,
    )
}

/** Logs that the screen [screenName] was shown, once each time it enters the composition. */
@Composable
fun LogScreenView(screenName: String) {
    // The composition local must be read during composition, outside the effect.
    val analytics = LocalAnalytics.current
    // Keyed on screenName: it logs on entry and again when the name changes, but not on
    // recomposition.
    LaunchedEffect(screenName) {
        analytics.logEvent(event = screenName, trigger = "view")
    }
}

/**
 * Minimum gap, in milliseconds, between two accepted clicks.
 */
private const val DEBOUNCE_MILLIS = 500L

/** A click that is ignored when it comes within [DEBOUNCE_MILLIS] of the last one taken. */
fun Modifier.debounceClickable(onClick: () -> Unit): Modifier = composed {
    // A remembered array holds the last accepted time across recompositions. Writing to it
    // triggers no recomposition. It starts at 0, so the first click always passes.
    val lastClick = remember { longArrayOf(0L) }
    clickable {
        val now = System.currentTimeMillis()
        // For example, clicks at 1000, 1300 and 1600 ms: 1000 is accepted, 1300 is ignored (300 <
        // 500) and 1600 is accepted (600). Ignored clicks do not restart the window.
        if (now - lastClick[0] >= DEBOUNCE_MILLIS) {
            lastClick[0] = now
            onClick()
        }
    }
}

/** A click without the ripple. */
fun Modifier.noRippleClickable(onClick: () -> Unit): Modifier = composed {
    // The interaction source is remembered so it stays stable across recompositions. indication =
    // null removes the ripple.
    clickable(interactionSource = remember { MutableInteractionSource() }, indication = null, onClick = onClick)
}

/** Names the element for tests. */
fun Modifier.testId(id: String): Modifier = testTag(id)
