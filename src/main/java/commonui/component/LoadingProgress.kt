/*
 * Provides two loading indicators. DotLoadingProgress creates one repeating float animation per
 * dot, each starting at a different time, and passes their State objects to drawDots. drawDots
 * reads those values while drawing to size each circle inside its own square cell.
 * ZenvarexLoadingProgress centers a Material circular indicator in a full-size box and fades it in
 * or out as visible changes.
 */
package commonui.component

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.StartOffset
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import app.theme.ZenvarexTheme
import app.theme.ZenvarexThemeTokens

/**
 * Length in milliseconds of one grow or shrink pass. It also sets the stagger, which is this value
 * divided by dotCount with integer division.
 */
const val DOT_ANIMATION_DURATION = 1000

@Composable
fun DotLoadingProgress(
    modifier: Modifier = Modifier,
    size: Dp = 16.dp,
    dotCount: Int = 3,
    color: Color = ZenvarexThemeTokens.colors.loadingDot,
) {
    val infiniteTransition = rememberInfiniteTransition(label = "dot_loading_progress")
    // The canvas holds one square cell per dot in a single row, so 16 dp and three dots give 48 dp
    // by 16 dp.
    val canvasWidth = (size.value * dotCount).dp

    val sizePx = with(LocalDensity.current) { size.toPx() }
    // Each value is a dot's diameter in pixels, moving between a fifth of the cell and the full
    // cell. With three dots the start offsets are 0, 333 and 666 ms. With dotCount 0 the lambda
    // never runs, so the division by dotCount is never reached.
    val dotAnimations = List(dotCount) { index ->
        infiniteTransition.animateFloat(
            initialValue = sizePx / 5,
            targetValue = sizePx,
            animationSpec = infiniteRepeatable(
                animation = tween(
                    durationMillis = DOT_ANIMATION_DURATION,
                    easing = LinearEasing,
                ),
                repeatMode = RepeatMode.Reverse,
                // Each dot starts its pulse a fraction of the cycle after the previous one.
                initialStartOffset = StartOffset(index * (DOT_ANIMATION_DURATION / dotCount)),
            ),
            label = "dot_loading_animation",
        )
    }

    Canvas(
        modifier = modifier
            .size(canvasWidth, size),
    ) {
        drawDots(
            dotCount = dotCount,
            dotSizePx = sizePx,
            color = color,
            dotAnimations = dotAnimations,
            drawScope = this,
        )
    }
}

/**
 * Centers stay fixed at the middle of each cell, and the radius is half the animated diameter, so
 * a dot stays inside its cell. With a 16 px cell the centers fall at x 8, 24 and 40.
 */
private fun drawDots(
    dotCount: Int,
    dotSizePx: Float,
    color: Color,
    dotAnimations: List<State<Float>>,
    drawScope: DrawScope,
) {
    for (i in 0..<dotCount) {
        val radius = dotSizePx / 2

        drawScope.drawCircle(
            color = color,
            radius = dotAnimations[i].value / 2,
            center = Offset(x = dotSizePx * i + radius, y = radius),
        )
    }
}

@Composable
fun ZenvarexLoadingProgress(
    modifier: Modifier = Modifier,
    size: Dp = 48.dp,
    strokeWidth: Dp = 5.dp,
    visible: Boolean,
    color: Color,
) {
    // The box fills all available space even while the spinner is hidden. AnimatedVisibility
    // removes the indicator from composition once the fade-out ends.
    Box(
        modifier = modifier
            .fillMaxSize(),
    ) {
        AnimatedVisibility(
            modifier = Modifier.align(Alignment.Center),
            visible = visible,
            enter = fadeIn(),
            exit = fadeOut(),
        ) {
            CircularProgressIndicator(
                modifier = Modifier
                    .size(size),
                color = color,
                strokeWidth = strokeWidth,
            )
        }
    }
}

/**
 * Renders with every default: three 16 dp dots on a 48 dp by 16 dp canvas.
 */
@Preview
@Composable
fun PreviewDotLoadingView() {
    ZenvarexTheme {
        DotLoadingProgress()
    }
}

@Preview
@Composable
fun PreviewLoadingProgress() {
    ZenvarexTheme {
        ZenvarexLoadingProgress(visible = true, color = Color.Unspecified)
    }
}
