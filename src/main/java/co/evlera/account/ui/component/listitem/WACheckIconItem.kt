/*
 * Renders a checklist row: a check icon tinted by its checked state, a gap, then caption text that
 * can end with a small inline arrow icon. WACheckIconItem builds the annotated text and the inline
 * content map side by side, and both use the same "arrow" key, so they must change together. When
 * showArrow is false the text has no placeholder and the map is empty. Taps on the icon or the
 * text call onClick, while the arrow calls onArrowClick.
 */
package co.evlera.account.ui.component.listitem

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import co.evlera.account.wds.WDS
import co.evlera.account.wds.WDSDrawableRes
import co.evlera.account.wds.ui.wClickable

@Composable
fun WACheckIconItem(
    modifier: Modifier = Modifier,
    checked: Boolean = false,
    text: String,
    showArrow: Boolean = false,

    onArrowClick: () -> Unit = { },
    onClick: () -> Unit = { },
) {

    // Cached until text or showArrow changes; with the arrow on, "Agree" becomes "Agree" plus a
    // space and a placeholder that the arrow image fills.
    val annotatedText = remember(text, showArrow) {
        buildAnnotatedString {
            append(text)
            if (showArrow) {
                append(" ")
                appendInlineContent("arrow", "[arrow]")
            }
        }
    }

    // This map is not remembered, so it is rebuilt on each recomposition; the 12sp placeholder
    // scales with the font size and sits centered on the text line.
    val inlineContent = if (showArrow) {
        mapOf(
            "arrow" to InlineTextContent(
                Placeholder(
                    width = 12.sp,
                    height = 12.sp,
                    placeholderVerticalAlign = PlaceholderVerticalAlign.Center,
                )
            ) {
                // The arrow calls onArrowClick; a tap on the rest of the text calls onClick.
                Image(
                    painter = painterResource(id = WDSDrawableRes.icArrowRightEnXsmall),
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxHeight()
                        .wClickable(onClick = onArrowClick),
                    colorFilter = ColorFilter.tint(WDS.color.iconGray400),
                )
            }
        )
    } else {
        emptyMap()
    }

    // Top alignment keeps the 16dp icon level with the first line when the text wraps onto several
    // lines.
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.Top,
    ) {
        // The icon has its own click target that calls the same onClick as the text, so tapping
        // either part triggers the same action.
        WACheckIcon(
            modifier = Modifier
                .size(16.dp)
                .wClickable(onClick = onClick),
            checked = checked,
        )
        Spacer(modifier = Modifier.width(WDS.size.paddingBox200))
        // Text
        Text(
            modifier = Modifier.wClickable(onClick = onClick),
            text = annotatedText,
            color = WDS.color.textGray600,
            style = WDS.textStyle.captionM400,
            inlineContent = inlineContent
        )
    }
}

@Composable
internal fun WACheckIcon(
    modifier: Modifier = Modifier,
    checked: Boolean,
) {

    // Checked uses the primary role color; unchecked tints the same drawable with icon200a
    // instead.
    val colorTint = if (checked) WDS.color.rolesPrimary else WDS.color.icon200a

    Image(
        painter = painterResource(id = WDSDrawableRes.icCheckXsmall),
        contentDescription = null,
        modifier = modifier,
        colorFilter = ColorFilter.tint(colorTint),
    )
}
