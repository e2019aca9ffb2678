/*
 * Jetpack Compose pieces for a read-only form field: an optional title, a gap, then a fixed-height
 * gray bordered box holding one line of text. Inside the box, the field can add a verified icon,
 * and one variant also adds a trailing outlined button. Both public fields build the same column
 * of title, spacer and box, and they share WAReadOnlyTextFieldBox for the frame and
 * WAReadOnlyTextFieldText for the value.
 */
package co.evlera.account.ui.component.textfield

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import co.evlera.account.wds.WDS
import co.evlera.account.wds.ui.VerifiedIcon
import co.evlera.account.wds.ui.WDSButton

/**
 * Shows text as a value that can't be edited. title must be passed even when titleVisible is
 * false, since it has no default.
 */
@Composable
fun WAReadOnlyTextField(
    modifier: Modifier = Modifier,
    title: String,
    text: String,
    isVerified: Boolean,
    titleVisible: Boolean = true,
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        if (titleVisible) WATextFieldTitle(
            modifier = Modifier.padding(horizontal = WDS.size.paddingBox50),
            title = title,
            showBadge = false,
        )
        // This spacer is added whether or not the title is shown, so hiding the title still leaves
        // a paddingBox75 gap above the box.
        Spacer(modifier = Modifier.height(WDS.size.paddingBox75))
        WAReadOnlyTextFieldBox {
            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Row measures the unweighted children first, so the icon keeps its width and the
                // text takes whatever is left; long text is cut to one line instead of pushing the
                // icon out.
                WAReadOnlyTextFieldText(
                    modifier = Modifier.weight(1f),
                    title = text
                )
                if (isVerified) {
                    Spacer(Modifier.width(WDS.size.paddingBox100))
                    VerifiedIcon(modifier = Modifier)
                }
            }
        }
    }
}

/**
 * Fixed 44dp frame used by both fields. The border and the background use the same radiusBox100
 * shape, so their corners match. Padding is horizontal only, and the content is centered inside.
 */
@Composable
fun WAReadOnlyTextFieldBox(content: @Composable BoxScope.() -> Unit) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(44.dp)
            .border(
                width = 1.dp,
                color = WDS.color.statusInactiveGray,
                shape = RoundedCornerShape(WDS.size.radiusBox100),
            )
            .background(
                WDS.color.statusBackgroundDisabled,
                shape = RoundedCornerShape(WDS.size.radiusBox100),
            )
            .padding(WDS.size.paddingBox200, 0.dp),
        contentAlignment = Alignment.Center,
    ) {
        content()
    }
}

/**
 * Same layout as WAReadOnlyTextField, with a small outlined button at the end of the row.
 */
@Composable
fun WAReadOnlyTextFieldWithButton(
    modifier: Modifier = Modifier,
    title: String,
    titleVisible: Boolean = true,
    text: String,
    buttonText: String,
    isVerified: Boolean,
    buttonEnabled: Boolean = true,
    onClick: (() -> Unit)? = null,
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        if (titleVisible) WATextFieldTitle(
            modifier = Modifier.padding(horizontal = WDS.size.paddingBox50),
            title = title, showBadge = false,
        )
        Spacer(modifier = Modifier.height(WDS.size.paddingBox75))
        WAReadOnlyTextFieldBox {
            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                WAReadOnlyTextFieldText(
                    modifier = Modifier.weight(1f),
                    title = text
                )
                if (isVerified) {
                    Spacer(Modifier.width(WDS.size.paddingBox100))
                    VerifiedIcon(modifier = Modifier)
                }
                // This gap before the button is always added, so the button keeps its spacing from
                // the text even when there is no icon.
                Spacer(Modifier.width(WDS.size.paddingBox100))
                WDSButton.StrokeButton(
                    typeSet = WDSButton.StrokeType.OUTLINED_BLACK200A_FIXEDGRAY300_W700,
                    sizeSet = WDSButton.ShapeType.XXSMALL_RECT,
                    text = buttonText,
                    enabled = buttonEnabled,
                    onClick = { onClick?.invoke() },
                )
            }
        }
    }
}

/**
 * Draws the value in gray at bodyM400. maxLines = 1 keeps it inside the 44dp box, and Text's
 * default overflow clips any extra.
 */
@Composable
fun WAReadOnlyTextFieldText(modifier: Modifier, title: String) {
    Text(
        text = title,
        modifier = modifier,
        color = WDS.color.textGray500,
        maxLines = 1,
        style = WDS.textStyle.bodyM400,
    )
}
