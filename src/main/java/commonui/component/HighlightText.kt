package commonui.component

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle

/**
 * [text] with each occurrence of [highlight] (case ignored) marked: [color] behind, [onColor] for its
 * letters. A blank [highlight] marks nothing.
 */
fun buildHighlightAnnotated(text: String, highlight: String, color: Color, onColor: Color): AnnotatedString =
    buildAnnotatedString {
        var from = 0
        while (highlight.isNotBlank()) {
            val at = text.indexOf(highlight, from, ignoreCase = true)
            if (at < 0) break
            append(text.substring(from, at))
            withStyle(SpanStyle(color = onColor, background = color)) { append(text.substring(at, at + highlight.length)) }
            from = at + highlight.length
        }
        append(text.substring(from))
    }
