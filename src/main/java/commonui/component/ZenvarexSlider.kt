/*
 * Draws a Material3 Slider whose track, and optionally its thumb, are custom-drawn on Canvas, with
 * a fill that grows from 0 up to maxValue. ZenvarexSlider keeps a local Animatable as the shown
 * position: outside value changes tween toward it, while drags snap it at once and then report to
 * the caller. BrightnessSlider stacks an icon above a ZenvarexSlider that has no thumb and is
 * re-measured and rotated so it stands vertically.
 */
package commonui.component

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Slider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.layout
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.resources.R
import app.theme.ZenvarexTheme
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

/**
 * A positive rotationZ turns clockwise, so 270 degrees puts the slider's left end, where the value
 * is 0, at the bottom and maxValue at the top.
 */
const val rotationDegrees = 270f

@Composable
fun BrightnessSlider(
    modifier: Modifier = Modifier,
    value: Float,
    maxValue: Float,
    trackPadding: Dp = 4.dp,
    onValueChange: (Float) -> Unit,
    activeColor: Color,
    inactiveColor: Color,
    trackColor: Color,
    thumbColor: Color
) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painter = painterResource(R.drawable.ic_brightness),
            contentDescription = null,
            modifier = Modifier
        )
        Spacer(modifier = Modifier.height(10.dp))
        // thumbSize is 0.dp, so the thumb lambda draws nothing and only the track's fill shows the
        // level.
        ZenvarexSlider(
            modifier = Modifier
                .layout { measurable, constraints ->
                    /*
                    Measure with swapped width/height constraints
                    and shift the placement vertically
                     */
                    val placeable = measurable.measure(
                        constraints.copy(
                            minWidth = constraints.minHeight,
                            maxWidth = constraints.maxHeight,
                            minHeight = constraints.minWidth,
                            maxHeight = constraints.maxWidth
                        )
                    )
                    // Moves the placed slider down by half its measured width, less 15.dp. For
                    // example, with a 200px width and 15.dp at 30px, the shift is 100 - 30 = 70px.
                    val yShift = placeable.width / 2 - 15.dp.toPx()
                    // The reported size is the placeable's own measured width and height, not
                    // swapped back after the rotation.
                    layout(placeable.width, placeable.height) {
                        placeable.place(0, yShift.roundToInt())
                    }
                }
                .graphicsLayer { rotationZ = rotationDegrees },
            value = value,
            maxValue = maxValue,
            trackPadding = trackPadding,
            thumbSize = 0.dp,
            onValueChange = onValueChange,
            activeColor = activeColor,
            inactiveColor = inactiveColor,
            trackColor = trackColor,
            thumbColor = thumbColor
        )
    }
}

/**
 * Feeds animatedValue, not value, to both the Slider and the track drawing, so the thumb and the
 * fill always move together.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ZenvarexSlider(
    modifier: Modifier = Modifier,
    value: Float,
    maxValue: Float,
    trackPadding: Dp = 4.dp,
    thumbSize: Dp = 20.dp,
    onValueChange: (Float) -> Unit,
    activeColor: Color,
    inactiveColor: Color,
    trackColor: Color,
    thumbColor: Color,
    borderColor: Color? = null
) {
    val scope = rememberCoroutineScope()
    // The list is rebuilt only when either color changes, so the gradient does not get a new list
    // on every recomposition.
    val brushVars = remember(activeColor, inactiveColor) {
        listOf(activeColor, inactiveColor)
    }
    // Created once with the first value. It has no key, so later values reach it only through the
    // LaunchedEffect below.
    val animatedValue = remember{ Animatable(value) }
    // Each new value restarts the effect and cancels any running tween, then animates linearly
    // over 100 ms. If a drag already snapped to that value, the tween has no distance to cover.
    LaunchedEffect(value) {
        animatedValue.animateTo(
            targetValue = value,
            animationSpec = tween(100, easing = LinearEasing)
        )
    }

    // Dragging snaps the Animatable first, so the track follows the finger with no tween lag, and
    // only then calls onValueChange. snapTo suspends, which is why both steps run inside a
    // launched coroutine.
    val onValueChangeAnimated = remember (scope, animatedValue, onValueChange) {
        {
            newValue: Float ->
            scope.launch {
                animatedValue.snapTo(newValue)
                onValueChange(newValue)
            }
            // Returns Unit so the lambda fits (Float) -> Unit instead of returning the Job from
            // launch.
            Unit
        }
    }

    // A negative maxValue is clamped to 0, giving the range 0..0. steps = 0 keeps the slider
    // continuous.
    Slider(
        value = animatedValue.value,
        onValueChange = onValueChangeAnimated,
        modifier = modifier,
        valueRange = 0f..maxValue.coerceAtLeast(0f),
        steps = 0,
        thumb = {
            if (thumbSize > 0.dp) {
                // The circle is drawn at the Canvas center with a diameter of thumbSize, across
                // the full height of the thumb slot.
                Canvas(modifier = Modifier.fillMaxHeight().width(thumbSize)) {
                    val radius = thumbSize.toPx() / 2f

                    drawCircle(
                        color = thumbColor,
                        radius = radius
                    )

                    // The 1.dp stroke sits centered on the fill's edge, so half of it lies outside
                    // the circle.
                    borderColor?.let {
                        drawCircle(
                            color = borderColor,
                            radius = radius,
                            style = Stroke(width = 1.dp.toPx())
                        )
                    }
                }
            }
        },
        track = {
            Canvas(modifier = Modifier.fillMaxWidth().height(trackPadding)) {
                // Calculate the fraction of the filled track
                val progress = if (maxValue <= 0) 0f else (animatedValue.value / maxValue)

                // With width 300px, animatedValue 0.25 and maxValue 1, the fill is 75px wide. The
                // clamp keeps the fill inside the track when the value is negative or above
                // maxValue.
                val progressWidth = size.width * progress.coerceIn(0f, 1f)
                // A radius of half the height rounds both ends into a full pill shape.
                val cornerRadius = size.height / 2f

                // Draw the full track (background)
                drawRoundRect(
                    color = trackColor,
                    size = Size(size.width, size.height),
                    cornerRadius = CornerRadius(cornerRadius, cornerRadius)
                )

                // Draw the filled portion (active track)
                drawRoundRect(
                    brush = Brush.horizontalGradient(
                        colors = brushVars,
                        startX = 0f,
                        endX = progressWidth
                    ),
                    size = Size(progressWidth, size.height),
                    cornerRadius = CornerRadius(cornerRadius, cornerRadius)
                )

                // The outline covers the whole track, not just the filled part, and is drawn last
                // so it sits above the fill.
                borderColor?.let {
                    drawRoundRect(
                        color = borderColor,
                        size = Size(size.width, size.height),
                        cornerRadius = CornerRadius(cornerRadius, cornerRadius),
                        style = Stroke(width = 1.dp.toPx())
                    )
                }
            }
        }
    )
}

/**
 * Renders the vertical variant at half brightness, with gray up to white in the filled part.
 */
@Preview
@Composable
fun PreviewBrightnessSlider() {
    ZenvarexTheme {
        BrightnessSlider(value = 0.5f, maxValue = 1f, onValueChange = {}, activeColor = Color.White, inactiveColor = Color.Gray, trackColor = Color.Gray, thumbColor = Color.White)
    }
}

/**
 * Renders the horizontal slider at 0.5 with its default 20.dp thumb.
 */
@Preview
@Composable
fun PreviewZenvarexSlider() {
    ZenvarexTheme {
        ZenvarexSlider(value = 0.5f, maxValue = 1f, onValueChange = {}, activeColor = Color.White, inactiveColor = Color.Gray, trackColor = Color.Gray, thumbColor = Color.White)
    }
}
