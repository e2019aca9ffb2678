package commonui.component

import android.text.SpannableString
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextDecoration
import java.util.regex.Pattern

// Loose match for web addresses, with or without a scheme.
const val URL_REGEX =
    "((http?|https|ftp|file)://)?(([Ww]){3}.)?[a-zA-Z0-9@:%._\\+~#?&//=]{2,256}\\.[a-z]{2,6}\\b([-a-zA-Z0-9@:%._\\+~#?&//=]*)"

@JvmField
val URL_PATTERN: Pattern = Pattern.compile(URL_REGEX)

@Composable
fun LinkifyText(
    modifier: Modifier = Modifier,
    annotatedString: AnnotatedString,
    style: TextStyle
) = Text(
    text = annotatedString,
    modifier = modifier,
    style = style
)

/**
 * Shows [text] with every address found in it underlined in [color]; clicking one
 * passes the matched text to [onClickLink].
 */
@Composable
fun LinkifyText(
    modifier: Modifier = Modifier,
    text: String,
    style: TextStyle,
    color: Color,
    onClickLink: (String) -> Unit
) {
    val linkStyle = SpanStyle(
        color = color,
        textDecoration = TextDecoration.Underline
    )
    // Rebuilt when text, color or onClickLink changes.
    val annotatedString = remember(text, color, onClickLink) {
        buildLinkAnnotatedString(text, linkStyle, onClickLink)
    }
    Text(
        text = annotatedString,
        modifier = modifier,
        style = style
    )
}

private fun buildLinkAnnotatedString(
    text: String,
    linkStyle: SpanStyle,
    onClickLink: (String) -> Unit
): AnnotatedString {
    val builder = AnnotatedString.Builder()
    builder.append(text)
    val spannable = SpannableString(text)
    // Offsets found here index the builder directly, since both hold the same text.
    val matcher = URL_PATTERN.matcher(spannable)
    // Each search resumes after the previous match, so links never overlap.
    while (matcher.find()) {
        val start = matcher.start()
        val end = matcher.end()
        val fakeLinkText = spannable.subSequence(start, end).toString()
        builder.addStyle(linkStyle, start, end)
        // With a listener set, a click calls onClickLink with the matched text and does not open
        // the url value.
        builder.addLink(
            LinkAnnotation.Url(
                url = "URL",
                styles = TextLinkStyles(style = linkStyle),
                linkInteractionListener = {
                    onClickLink(fakeLinkText)
                }
            ),
            start,
            end
        )
    }
    return builder.toAnnotatedString()
}

/** Shows [text], its links (built in by [buildHighlightLinkifyAnnotated]) handling their clicks. */
@Composable
fun LinkifyClickableText(
    modifier: Modifier = Modifier,
    text: AnnotatedString,
    style: TextStyle,
) = Text(
    text = text,
    modifier = modifier,
    style = style
)

/** Shows [text] with its links in [color]; a click on one passes it to [onClick]. */
@Composable
fun LinkifyClickableText(
    modifier: Modifier = Modifier,
    text: String,
    style: TextStyle,
    color: Color,
    onClick: (String) -> Unit
) = LinkifyText(modifier = modifier, text = text, style = style, color = color, onClickLink = onClick)

/** [text] with every (case-insensitive) occurrence of [keyword] in [color] over [background]. */
fun buildHighlightAnnotated(
    text: String,
    keyword: String,
    color: Color,
    background: Color
): AnnotatedString {
    val builder = AnnotatedString.Builder(text)
    highlight(builder, text, keyword, SpanStyle(color = color, background = background))
    return builder.toAnnotatedString()
}

/**
 * [text] with its links underlined in [linkColor] (a click passes the link to [onClickLink]) and
 * every occurrence of [keyword] in [color] over [background].
 */
fun buildHighlightLinkifyAnnotated(
    text: String,
    keyword: String,
    linkColor: Color,
    color: Color,
    background: Color,
    onClickLink: (String) -> Unit
): AnnotatedString {
    val builder = AnnotatedString.Builder()
    builder.append(buildLinkAnnotatedString(text, SpanStyle(color = linkColor, textDecoration = TextDecoration.Underline), onClickLink))
    highlight(builder, text, keyword, SpanStyle(color = color, background = background))
    return builder.toAnnotatedString()
}

private fun highlight(builder: AnnotatedString.Builder, text: String, keyword: String, style: SpanStyle) {
    if (keyword.isEmpty()) return
    var start = text.indexOf(keyword, ignoreCase = true)
    while (start >= 0) {
        builder.addStyle(style, start, start + keyword.length)
        start = text.indexOf(keyword, start + keyword.length, ignoreCase = true)
    }
}
