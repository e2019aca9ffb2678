/*
 * Provides a composable that lays out one text followed by an icon box, with measuring handed to
 * WrapContentLayout. It also provides a helper that builds a remembered AnnotatedString with a
 * given style on the first occurrence of each placeholder substring.
 */
package commonui.component

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextOverflow

@Composable
fun WrapContentText(
    modifier: Modifier = Modifier,
    text: String,
    style: TextStyle,
    maxLines: Int = 1,
    overflow: TextOverflow = TextOverflow.Ellipsis,
    icon: @Composable BoxScope.() -> Unit
) {
    // The "text" and "icon" layoutIds must match the ids WrapContentLayout looks up, since its
    // first() lookup throws when an id is missing.
    Layout(
        modifier = modifier,
        content = {
            Text(
                text = text,
                modifier = Modifier.layoutId("text"),
                overflow = overflow,
                maxLines = maxLines,
                style = style
            )
            Box(
                modifier = Modifier.layoutId("icon"),
                contentAlignment = Alignment.Center,
            ) {
                icon()
            }
        },
        measurePolicy = remember { WrapContentLayout }
    )
}

/**
 * 给定部分文字设置特定样式
 */
@Composable
fun textMultiStyle(originalText: String, placeHolders: List<Pair<String, TextStyle>>): AnnotatedString {
    // The result is recomputed only when the text or the placeholder list changes by equality.
    return remember(originalText, placeHolders) {
        var text = buildAnnotatedString { append(originalText) }
        placeHolders.forEach { (placeholder, style) ->
            val start = text.text.indexOf(placeholder)
            // Only the first occurrence of a placeholder is styled, and a missing placeholder is
            // skipped. For example, "ab" in "xabab" styles only indices 1 to 3.
            if (start < 0) return@forEach
            val end = start + placeholder.length
            // Each pass rebuilds from the previous result, so spans added by earlier placeholders
            // are kept alongside the new one.
            text = buildAnnotatedString {
                append(text)
                addStyle(style.toSpanStyle(), start, end)
            }
        }
        text
    }
}
