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
    // Rebuilt only when text changes. A new color or onClickLink alone keeps the cached string.
    val annotatedString = remember(text) {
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
