/*
 * Fits one line of text by trial: each layout pass that overflows the width shrinks the font
 * scale, which recomposes and lays the text out again, while drawing stays off until a pass fits
 * or the floor is reached.
 */
package co.evlera.account.wds.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle

/**
 * One line of text that shrinks its font, down to minFontScale of the style's size, until it fits
 * the width it is given.
 */
@Composable
fun AutoResizeText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    style: TextStyle,
    minFontScale: Float = 0.5f,
) {
    // Both states are keyed on text and style, so new content starts again at full size and
    // hidden.
    var scale by remember(text, style) { mutableFloatStateOf(1f) }
    var ready by remember(text, style) { mutableStateOf(false) }
    Text(
        text = text,
        modifier = modifier.drawWithContent { if (ready) drawContent() },
        color = color,
        style = style.copy(fontSize = style.fontSize * scale),
        maxLines = 1,
        softWrap = false,
        onTextLayout = { result ->
            if (result.didOverflowWidth && scale > minFontScale) {
                // With the default floor of 0.5 the scale runs 1, 0.9, 0.81, 0.729 and so on; the
                // seventh step, 0.478, is clamped to 0.5, and the next layout then sets ready
                // because scale is no longer above the floor.
                scale = (scale * 0.9f).coerceAtLeast(minFontScale)
            } else {
                ready = true
            }
        },
    )
}
