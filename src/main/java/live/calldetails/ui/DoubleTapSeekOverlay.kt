/*
 * Draws a seek lane and turns taps into seek and overlay changes. SeekOverlay places a half-width
 * lane, and DoubleTapSeekOverlay makes one looping alpha State per chevron and passes them to
 * drawSeekOverlayWithCache. That function builds the arc clip path, the chevron triangle and the
 * label layout once per draw cache, while drawSeekOverlayBehind reads the alphas on every frame.
 * onSeekChange splits its node into backward, controller and forward areas, runs a detector for
 * each one concurrently, and reports overlay types and running seek totals through callbacks.
 */
package live.calldetails.ui

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.StartOffset
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.draw.DrawResult
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.clipPath
import androidx.compose.ui.graphics.drawscope.rotate
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import app.theme.AppTheme
import app.theme.AppThemeTokens
import commonui.component.detectChainTapAfterTap
import commonui.component.detectTapInBound
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlin.math.max
import kotlin.math.min

/**
 * Draws one lane: a half-alpha, arc-edged background, three chevrons that point right when
 * isForward is true and left otherwise, and seekLabel below them. The colors and style default to
 * theme tokens.
 */
@Composable
private fun DoubleTapSeekOverlay(
    modifier: Modifier = Modifier,
    backgroundColor: Color = AppThemeTokens.colors.overlayBackground,
    iconColor: Color = AppThemeTokens.colors.overlayContent,
    style: TextStyle = AppThemeTokens.typography.seekLabel.copy(color = AppThemeTokens.colors.overlayContent),
    seekLabel: String,
    isForward: Boolean
) {

    // The start offsets are 0, 166 and 332 ms. In each iteration a chevron holds 0 through the
    // tween delay, ramps linearly to 1, and then Restart drops it back to 0.
    val infiniteTransition = rememberInfiniteTransition(label = "double_tap_seek")
    val textMeasurer = rememberTextMeasurer()
    // Each chevron fades in with a staggered start offset
    val chevronAlphas = (0 until CHEVRON_COUNT).map { index ->
        infiniteTransition.animateFloat(
            initialValue = 0f,
            targetValue = 1f,
            animationSpec = infiniteRepeatable(
                animation = tween(CHEVRON_ANIMATION_DURATION, CHEVRON_FADE_DURATION, LinearEasing),
                repeatMode = RepeatMode.Restart,
                initialStartOffset = StartOffset(index * 166)
            ),
            label = "double_tap_seek_alpha_$index"
        )
    }

    Spacer(
        modifier.drawWithCache {
            // The alpha States are read only inside onDrawBehind, so animation frames trigger
            // redraws without rebuilding the cached path and text layout.
            drawSeekOverlayWithCache(
                textMeasurer,
                seekLabel,
                style,
                isForward,
                backgroundColor,
                chevronAlphas,
                iconColor
            )
        }
    )
}

/**
 * The forward arc is centered at (radius, radius / 2) and the backward one at (min(width, height)
 * - radius, radius / 2). Either arc is therefore vertically centered on the lane only when height
 * is the larger side.
 */
private fun CacheDrawScope.drawSeekOverlayWithCache(
    textMeasurer: TextMeasurer,
    seekTimeLabel: String,
    style: TextStyle,
    isForward: Boolean,
    backgroundColor: Color,
    chevronAlphas: List<State<Float>>,
    iconColor: Color
): DrawResult {
    // Radius is the larger side. For a 540 x 2000 lane the radius is 2000 and the forward rect is
    // (0, -1000, 4000, 3000). The arc then runs from (268, 0) through (0, 1000) to (268, 2000), so
    // its ends meet the top and bottom edges whenever height is the larger side.
    val circleRadius = max(size.width, size.height)
    // Half-lane shape with an arc bulging towards the center of the screen
    val circleClipPath = Path().apply {
        if (isForward) {
            arcTo(
                rect = Rect(
                    0f,
                    -circleRadius / 2,
                    2 * circleRadius,
                    circleRadius * 1.5f
                ),
                startAngleDegrees = -150f,
                sweepAngleDegrees = -60f,
                forceMoveTo = true
            )
            // From the arc's lower end the outline runs to the bottom-right corner and up the
            // right edge, so the flat side is the lane's right edge.
            lineTo(x = size.width, y = size.height)
            lineTo(x = size.width, y = 0f)
            close()
        } else {
            // This mirrors the forward arc: for 540 x 2000 the rect is (-3460, -1000, 540, 3000),
            // and the arc runs from (272, 0) through (540, 1000) to (272, 2000), with its apex at
            // x = min(width, height).
            arcTo(
                rect = Rect(
                    min(size.width, size.height) - circleRadius * 2,
                    -circleRadius / 2,
                    min(size.width, size.height),
                    circleRadius * 1.5f
                ),
                startAngleDegrees = -30f,
                sweepAngleDegrees = 60f,
                forceMoveTo = true
            )
            lineTo(x = 0f, y = size.height)
            lineTo(x = 0f, y = 0f)
            close()
        }
    }
    val seekLabelLayout = textMeasurer.measure(seekTimeLabel, style)
    val textSize = seekLabelLayout.size
    val chevronSize = 15.dp.toPx()
    // createArrowPath points up, and rotate pivots on the lane center, so 90 degrees turns it to
    // point right and -90 to point left.
    val rotation = if (isForward) 90f else -90f
    val chevronPath = createArrowPath(Size(chevronSize, chevronSize))
    // Before rotation the three cells are stacked upward from this point and span height / 2 - 1.5
    // * chevronSize to height / 2 + 1.5 * chevronSize, so they are centered on the pivot.
    val arrowsX = (size.width / 2) - chevronSize / 2
    val arrowsY = size.height / 2 + 0.5f * chevronSize

    return onDrawBehind {
        drawSeekOverlayBehind(
            circleClipPath, backgroundColor, rotation,
            seekLabelLayout, textSize, chevronSize, arrowsX, arrowsY, chevronAlphas,
            chevronPath, iconColor
        )
    }
}

private fun DrawScope.drawSeekOverlayBehind(
    path: Path,
    backgroundColor: Color,
    rotation: Float,
    seekLabelLayout: TextLayoutResult,
    textSize: IntSize,
    chevronSize: Float,
    arrowsX: Float,
    arrowsY: Float,
    chevronAlphas: List<State<Float>>,
    chevronPath: Path,
    iconColor: Color
) {
    // Clipping to the fill path keeps the chevrons and the label inside the arc shape.
    clipPath(path) {
        drawPath(path, backgroundColor, alpha = 0.5f)

        rotate(rotation) {
            repeat(CHEVRON_COUNT) { index ->
                val x = arrowsX
                // Index 0 is the lowest before rotation, and 90 degrees maps points below the
                // pivot to its left. Forward chevrons therefore run left to right, and the
                // staggered fade travels the way they point. With -90 the order runs right to
                // left.
                val y = arrowsY - index * chevronSize
                translate(x, y) {
                    drawPath(chevronPath, iconColor, alpha = chevronAlphas[index].value)
                }
            }
        }

        // The label sits outside rotate, centered horizontally with its top one chevronSize below
        // center. The rotated chevrons reach half a chevronSize below center, which leaves a gap
        // of half a chevron.
        val textX = (size.width - textSize.width) / 2f
        val textY = size.height / 2f + chevronSize
        drawText(
            seekLabelLayout,
            topLeft = Offset(textX, textY)
        )
    }
}

@Preview
@Composable
fun PreviewSeekOverlay() {
    AppTheme {
        SeekOverlay(isForward = true, seekLbl = "10")
    }
}

/**
 * Each lane is half the Box's width and its full height, aligned to the end edge for forward and
 * the start edge for backward.
 */
@Composable
fun SeekOverlay(modifier: Modifier = Modifier, isForward: Boolean, seekLbl: String) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center
    ) {
        if (isForward) {
            DoubleTapSeekOverlay(
                modifier = Modifier
                    .fillMaxWidth(seekLaneWidthFraction)
                    .fillMaxHeight()
                    .align(Alignment.CenterEnd),
                seekLabel = seekLbl,
                isForward = true
            )
        } else {
            DoubleTapSeekOverlay(
                modifier = Modifier
                    .fillMaxWidth(seekLaneWidthFraction)
                    .fillMaxHeight()
                    .align(Alignment.CenterStart),
                seekLabel = seekLbl,
                isForward = false
            )
        }
    }
}

@Composable
fun Modifier.onSeekChange(
    isSeekEnabled: Boolean = true,
    overlayType: OverlayType,
    onChangeOverlayType: (OverlayType) -> Unit,
    onForward: (Int) -> Unit,
    onBackward: (Int) -> Unit
): Modifier {
    val configuration = LocalConfiguration.current
    // The handlers read the latest overlayType through this State, so they see it without
    // restarting pointerInput.
    val currentOverlayType = rememberUpdatedState(overlayType)
    // pointerInput is keyed on isSeekEnabled and orientation, so changing either restarts the
    // block, which recomputes the areas and resets both seek totals to 0.
    return this.then(
        Modifier.pointerInput(isSeekEnabled, configuration.orientation) {
            // Left third seeks backward, right third seeks forward, middle third toggles the controller
            val leftEnd = size.width / 3f
            // For a 1080 px wide node, backward covers 0 to 360, the controller 360 to 720 and
            // forward 720 to 1080, all at full height.
            val rightStart = size.width * 2f / 3
            val backwardArea: Rect
            val forwardArea: Rect
            val controllerArea: Rect
            if (isSeekEnabled) {
                backwardArea = Rect(Offset(0f, 0f), Offset(leftEnd, size.height.toFloat()))
                forwardArea = Rect(Offset(rightStart, 0f), Offset(size.width.toFloat(), size.height.toFloat()))
                controllerArea = Rect(Offset(leftEnd, 0f), Offset(rightStart, size.height.toFloat()))
            } else {
                // With seeking disabled the seek rects are empty and the controller area covers
                // the whole node.
                backwardArea = Rect.Zero
                forwardArea = Rect.Zero
                controllerArea = Rect(Offset(0f, 0f), Offset(size.width.toFloat(), size.height.toFloat()))
            }
            coroutineScope {
                launch {
                    // Each seek detector keeps its own total, so backward and forward amounts
                    // never mix.
                    var seekAmount = 0
                    this@pointerInput.detectChainTapAfterTap(
                        backwardArea,
                        {
                            // Toggles between CONTROLLER and NONE; any other type, such as
                            // LEFT_SEEK_OVERLAY, becomes CONTROLLER.
                            onChangeOverlayType(
                                if (currentOverlayType.value == OverlayType.CONTROLLER) OverlayType.NONE else OverlayType.CONTROLLER
                            )
                        },
                        {
                            // Subtracts 10 and reports the running total, so after a reset by the
                            // next handler three calls report -10, -20 and -30.
                            seekAmount -= 10
                            onBackward(seekAmount)
                        },
                        {
                            // Clearing the total before showing the left overlay makes the next
                            // run of seeks start from 0.
                            seekAmount = 0
                            onChangeOverlayType(OverlayType.LEFT_SEEK_OVERLAY)
                        },
                        { onChangeOverlayType(OverlayType.NONE) }
                    )
                }
                launch {
                    this@pointerInput.detectTapInBound(controllerArea) {
                        onChangeOverlayType(
                            if (currentOverlayType.value == OverlayType.CONTROLLER) OverlayType.NONE else OverlayType.CONTROLLER
                        )
                    }
                }
                launch {
                    var seekAmount = 0
                    this@pointerInput.detectChainTapAfterTap(
                        forwardArea,
                        {
                            onChangeOverlayType(
                                if (currentOverlayType.value == OverlayType.CONTROLLER) OverlayType.NONE else OverlayType.CONTROLLER
                            )
                        },
                        {
                            // This mirrors the backward handler: after a reset, successive calls
                            // report 10, 20 and 30.
                            seekAmount += 10
                            onForward(seekAmount)
                        },
                        {
                            seekAmount = 0
                            onChangeOverlayType(OverlayType.RIGHT_SEEK_OVERLAY)
                        },
                        { onChangeOverlayType(OverlayType.NONE) }
                    )
                }
            }
        }
    )
}

/**
 * Builds an upward triangle that fills size, with its apex at the top center. Drawn with the
 * default fill, the open path is filled as if it were closed.
 */
private fun createArrowPath(size: Size): Path {
    return Path().apply {
        moveTo(size.width / 2f, 0f) // top
        lineTo(size.width, size.height) // bottom right
        lineTo(0f, size.height) // bottom left
    }
}

/**
 * Each lane takes half the width of the SeekOverlay Box.
 */
private const val seekLaneWidthFraction = 0.5f
private const val CHEVRON_COUNT = 3
/**
 * This is the ramp length passed to tween, 500 ms, so together with the 300 ms delay below one
 * iteration lasts 800 ms.
 */
private const val CHEVRON_ANIMATION_DURATION = 800 - 300
/**
 * This is the delay passed to tween before each ramp, and the chevron stays at alpha 0 while it
 * runs.
 */
private const val CHEVRON_FADE_DURATION = 300
