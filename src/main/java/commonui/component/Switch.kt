/*
 * Draws two Compose switches on a Canvas, and each animates its parts with an updateTransition
 * keyed on `checked`. Neither switch keeps its own state: a tap only calls onCheckedChange with
 * the opposite value. The caller must store that value and pass it back as `checked` before the
 * thumb moves. ZenvarexSwitch slides a half-width thumb between two text labels and cross-fades
 * them, while ZenvarexToggleSwitch slides a round thumb between padded ends and fades the track
 * color. The preview holds the state loop that both switches depend on.
 */
package commonui.component

import androidx.compose.animation.animateColor
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.theme.ZenvarexThemeTokens
import app.theme.ZenvarexTheme as ServiceTheme

/**
 * Length in milliseconds of every tween in both switches, so all their animations start and finish
 * together.
 */
const val ANIMATION_DURATION = 200

// ============================================================================
// COMPONENTS
// ============================================================================

/**
 * Animated two-sided switch with text labels (like toggle button).
 */
@Composable
fun ZenvarexSwitch(
    modifier: Modifier = Modifier,
    checked: Boolean = true,
    width: Dp = 168.dp,
    height: Dp = 24.dp,
    thumbPadding: Dp = 1.dp,
    trackColor: Color = ZenvarexThemeTokens.colors.panelLight,
    trackBrush: Brush = SolidColor(ZenvarexThemeTokens.colors.panelHard),
    thumbColor: Color = ZenvarexThemeTokens.colors.white,
    labelStyle: TextStyle = ZenvarexThemeTokens.typography.bodySmall1.copy(color = Color.Red),
    leftLbl: String,
    rightLbl: String,
    onCheckedChange: (Boolean) -> Unit
) {
    // Gives the measured layouts that drawText needs inside the Canvas, because the draw scope
    // cannot measure text on its own.
    val textMeasurer = rememberTextMeasurer()
    // When `checked` changes, every value animated from this transition moves toward its new
    // target at the same time.
    val transition = updateTransition(targetState = checked, label = "transition")

    // Fraction of the width the thumb is shifted by: left half when checked, right half otherwise
    val thumbOffset by transition.animateFloat(
        transitionSpec = { tween(durationMillis = ANIMATION_DURATION) },
        label = "thumb_offset"
    ) { isChecked ->
        if (isChecked) 0f else 0.5f
    }

    // Opacity of the left label, which is 1 when checked and 0.6 otherwise; the right label's
    // opacity is computed from this value.
    val alphaLeft by transition.animateFloat(
        transitionSpec = { tween(durationMillis = ANIMATION_DURATION) },
        label = "alpha"
    ) { isChecked ->
        if (isChecked) 1f else 0.6f
    }

    // Measures only when the label or style changes, not on each animation frame; the resulting
    // size is used to centre the text.
    val leftAffirmativeText = remember(leftLbl, labelStyle) {
        textMeasurer.measure(leftLbl, labelStyle)
    }
    // Measures the right label in the same way, so both labels share one style and are both
    // centred from their measured size.
    val rightAffirmativeText = remember(labelStyle, rightLbl) {
        textMeasurer.measure(rightLbl, labelStyle)
    }

    // The corner radius equals the height, so the track is a pill and the clip also trims labels
    // wider than half the track. For a 168px track and a 40px label, the left x is (84 - 40) / 2 =
    // 22. The right label's alpha is 1 - (alphaLeft - 0.6): 0.6 when checked and 1.0 when
    // unchecked.
    Canvas(
        modifier = modifier
            .size(width, height)
            .clip(RoundedCornerShape(height))
            .border(BorderStroke(thumbPadding, thumbColor), RoundedCornerShape(height))
            .background(trackColor)
            .clickable { onCheckedChange(!checked) }
    ) {
        // --- Thumb ---
        drawRoundRect(
            brush = trackBrush,
            topLeft = Offset(thumbOffset * size.width, 0f),
            size = Size(size.width / 2, size.height),
            cornerRadius = CornerRadius(size.height, size.height)
        )

        // --- Thumb outline ---
        drawRoundRect(
            color = thumbColor,
            topLeft = Offset(thumbOffset * size.width, 0f),
            size = Size(size.width / 2, size.height),
            cornerRadius = CornerRadius(size.height, size.height),
            style = Stroke(width = thumbPadding.toPx())
        )

        // --- Left text, centred in the left half ---
        drawText(
            textLayoutResult = leftAffirmativeText,
            topLeft = Offset(
                (size.width / 2 - leftAffirmativeText.size.width) / 2f,
                (size.height - leftAffirmativeText.size.height) / 2f
            ),
            alpha = alphaLeft
        )

        // --- Right text, centred in the right half and faded opposite to the left one ---
        drawText(
            textLayoutResult = rightAffirmativeText,
            topLeft = Offset(
                size.width / 2 + (size.width / 2 - rightAffirmativeText.size.width) / 2f,
                (size.height - rightAffirmativeText.size.height) / 2f
            ),
            alpha = 1 - (alphaLeft - 0.6f)
        )
    }
}

/**
 * Toggle with a square-sized round thumb that slides inside the track. The track fades between
 * trackColor and checkedTrackColor.
 */
@Composable
fun ZenvarexToggleSwitch(
    modifier: Modifier = Modifier,
    checked: Boolean = false,
    onCheckedChange: (Boolean) -> Unit,
    width: Dp = 51.dp,
    height: Dp = 31.dp,
    thumbSize: Dp = 27.dp,
    thumbPadding: Dp = 2.dp,
    trackColor: Color = ZenvarexThemeTokens.colors.switchTrack,
    checkedTrackColor: Color = ZenvarexThemeTokens.colors.keyColor,
    trackBrush: Brush = SolidColor(ZenvarexThemeTokens.colors.switchThumb)
) {
    // Drives both the thumb position and the track color, so the two stay in step.
    val transition = updateTransition(targetState = checked, label = "transition")

    // Converts sizes to pixels because the animated offset and the draw calls work in pixels.
    val thumbSizePx = with(LocalDensity.current) { remember(thumbSize) { thumbSize.toPx() } }
    val thumbPaddingPx = with(LocalDensity.current) { remember(thumbPadding) { thumbPadding.toPx() } }
    // The width in pixels is needed only to find the thumb's right-hand end position.
    val widthPx = with(LocalDensity.current) { remember(width) { width.toPx() } }

    // Horizontal thumb position in pixels: right end when checked, left end otherwise
    val thumbOffset by transition.animateFloat(
        transitionSpec = { tween(durationMillis = ANIMATION_DURATION) },
        label = "thumb_offset"
    ) { isChecked ->
        if (isChecked) widthPx - thumbPaddingPx - thumbSizePx else thumbPaddingPx
    }

    // Blends from trackColor toward checkedTrackColor over ANIMATION_DURATION as the toggle turns
    // on, and back as it turns off.
    val backgroundColor by transition.animateColor(
        transitionSpec = { tween(durationMillis = ANIMATION_DURATION) },
        label = "background color"
    ) { isChecked ->
        if (isChecked) checkedTrackColor else trackColor
    }

    // A tap anywhere on the track reports the opposite value; nothing changes on screen until the
    // caller passes that value back as `checked`.
    Canvas(
        modifier = modifier
            .size(width, height)
            .clip(RoundedCornerShape(height))
            .background(backgroundColor)
            .clickable { onCheckedChange(!checked) }
    ) {
        // With the defaults (51, 31, 27 and 2 dp), x runs from 2 to 51 - 2 - 27 = 22 dp. y stays
        // at 2 dp, which leaves 2 dp above and 2 dp below the 27 dp thumb.
        drawRoundRect(
            brush = trackBrush,
            topLeft = Offset(thumbOffset, thumbPaddingPx),
            size = Size(thumbSizePx, thumbSizePx),
            cornerRadius = CornerRadius(thumbSizePx, thumbSizePx)
        )
    }
}

//region Previews
@Preview
@Composable
fun PreviewCallSwitch() {
    ServiceTheme {
        // Local state holds the value in the preview, so tapping the toggle there animates it.
        var isChecked by remember { mutableStateOf(false) }
        // The callback writes the new value into the state, which closes the loop the stateless
        // toggle needs.
        ZenvarexToggleSwitch(
            checked = isChecked,
            onCheckedChange = { checked -> isChecked = checked }
        )
    }
}
//endregion
