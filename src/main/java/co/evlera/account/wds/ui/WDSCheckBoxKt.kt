/*
 * Draws a 24dp design-system check box in one of three looks chosen by selectable and selected,
 * with every colour swapped for its fixed token by isOutLineFix, plus a shared CheckIcon that
 * tints a 16dp check drawable. The two previews lay out variants from the WDSCheckBox object on
 * the surface colour; the dark one renders the same rows inside WDSTheme with dark = true.
 */
package co.evlera.account.wds.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import co.evlera.account.wds.WDS
import co.evlera.account.wds.WDSDrawableRes
import co.evlera.account.wds.WDSTheme

@Preview
@Composable
fun PreviewWDSCheckBox() {
    Column(
        modifier = Modifier.background(WDS.color.surfaceDefault)
            .padding(horizontal = 10.dp),
        verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
    ) {
        WDSCheckBox.CircleMedium(true, true)
        WDSCheckBox.CircleMedium(true, false)
        WDSCheckBox.CircleMedium(false, true)
        WDSCheckBox.CircleSmall(true, true)
        WDSCheckBox.CircleSmall(true, false)
        WDSCheckBox.CircleSmall(false, true)
        // RectMedium takes named arguments, and its three rows cover checked, unchecked and
        // inactive.
        WDSCheckBox.RectMedium(checked = true, active = true)
        WDSCheckBox.RectMedium(checked = false, active = true)
        WDSCheckBox.RectMedium(checked = true, active = false)
    }
}

@Preview
@Composable
fun DarkPreviewWDSCheckBox() {
    // Reuses the light preview's content, so a variant added there appears in both previews.
    WDSTheme(dark = true) {
        PreviewWDSCheckBox()
    }
}

/**
 * The type decides only the corner shape, and selectable overrides selected, so selected has an
 * effect only when selectable is true.
 */
@Composable
fun WDSCheckBox(
    isOutLineFix: Boolean = false,
    type: WDSCheckBox.Type = WDSCheckBox.Type.Circle,
    selectable: Boolean = true,
    selected: Boolean,
) {
    // Only Circle gets a full circle; every other type falls back to corners of radiusBox75.
    val shape = when (type) {
        WDSCheckBox.Type.Circle -> CircleShape
        else -> RoundedCornerShape(WDS.size.radiusBox75)
    }
    // isOutLineFix swaps every color below for its fixed* token; shapes and sizes stay the same.
    val disabledOutlineColor = if (isOutLineFix) WDS.color.fixedOutlineDefault200a else WDS.color.outlineDefault200a
    // Used as the fill of a selected box, not as an outline.
    val enabledOutlineColor = if (isOutLineFix) WDS.color.fixedRolesPrimary else WDS.color.rolesPrimary
    val selectedColor = if (isOutLineFix) WDS.color.fixedIconDefaultReverse else WDS.color.iconDefaultReverse
    val unselectedColor = if (isOutLineFix) WDS.color.fixedIcon200a else WDS.color.icon200a
    val unselectedBackgroundColor =
        if (isOutLineFix) WDS.color.fixedSurfaceDefaultreverse100a else WDS.color.surfaceDefaultreverse100a
    // selectable is checked first, so a non-selectable box shows the muted check on a tinted fill
    // whatever selected is.
    if (!selectable) {
        // The 24dp outer size minus 1dp padding on each side leaves a 22dp shape; the 1dp border
        // and the fill are drawn inside it, and the centred 16dp icon has 3dp to spare on each
        // side.
        Box(
            modifier = Modifier
                .size(24.dp)
                .padding(1.dp)
                .border(1.dp, disabledOutlineColor, shape)
                .background(unselectedBackgroundColor, shape),
            contentAlignment = Alignment.Center,
        ) {
            CheckIcon(unselectedColor)
        }
    } else {
        if (selected) {
            // Selected draws a solid fill with no border.
            Box(
                modifier = Modifier
                    .size(24.dp)
                    .padding(1.dp)
                    .background(enabledOutlineColor, shape),
                contentAlignment = Alignment.Center,
            ) {
                // selectedColor tints the check against the rolesPrimary fill, or against its
                // fixed counterpart.
                CheckIcon(selectedColor)
            }
        } else {
            // Selectable but unselected: outline only, with no fill and no icon.
            Box(
                modifier = Modifier
                    .size(24.dp)
                    .padding(1.dp)
                    .border(1.dp, disabledOutlineColor, shape)
            )
        }
    }
}

/**
 * Shared by every branch that shows a check; ColorFilter.tint blends with SrcIn by default, so
 * every opaque pixel of the drawable takes the colour.
 */
@Composable
fun CheckIcon(color: Color) {
    // contentDescription is null, so accessibility services skip the icon.
    Image(
        painter = painterResource(WDSDrawableRes.icCheckMedium),
        contentDescription = null,
        modifier = Modifier
            .size(16.dp),
        colorFilter = ColorFilter.tint(color),
    )
}
