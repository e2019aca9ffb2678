/*
 * Draws fixed-size check-box glyphs in three visual states, chosen from two flags: checked with
 * active gives a filled box, checked without active gives an outline only, and unchecked gives an
 * outline over a light fill. CircleMedium, CircleSmall and RectMedium only choose sizes, colours
 * and shape for the state, then hand everything to drawBox. drawBox builds the box and a centred,
 * tinted check icon. Colours and the rectangle's corner radius come from the WDS theme object, so
 * their values are read at composition time.
 */
package co.evlera.account.wds.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import co.evlera.account.wds.WDS
import co.evlera.account.wds.WDSDrawableRes

/**
 * The dp sizes and border widths are written as literals in each variant, which this suppression
 * allows.
 */
@Suppress("MagicNumber")
object WDSCheckBox {

    /**
     * Medium circle variant: 24dp box with a 16dp icon. The checked flag defaults to true, but
     * active has no default and must always be passed.
     */
    @Composable
    fun CircleMedium(checked: Boolean = true, active: Boolean) {
        if (checked) {
            // Checked and active: zero border width, so the statusActivePrimary fill alone shows
            // the shape, and the icon uses the reverse icon colour.
            if (active) {
                drawBox(
                    size = 24.dp,
                    borderWidth = 0.dp,
                    borderColor = WDS.color.statusActivePrimary,
                    shape = CircleShape,
                    background = WDS.color.statusActivePrimary,
                    iconSize = 16.dp,
                    iconColor = WDS.color.iconDefaultReverse
                )
            } else {
                // Checked but not active: no background is passed, so the box is only a 1.5dp
                // outline with a muted icon.
                drawBox(
                    size = 24.dp,
                    borderWidth = 1.5.dp,
                    borderColor = WDS.color.outlineDefault300a,
                    shape = CircleShape,
                    iconSize = 16.dp,
                    iconColor = WDS.color.outlineDefault200a
                )
            }
        } else {
            // Unchecked: the check icon is still drawn, tinted outlineDefault100a over a
            // surfaceDefaultreverse100a fill.
            drawBox(
                size = 24.dp,
                borderWidth = 1.5.dp,
                borderColor = WDS.color.outlineDefault50a,
                shape = CircleShape,
                background = WDS.color.surfaceDefaultreverse100a,
                iconSize = 16.dp,
                iconColor = WDS.color.outlineDefault100a
            )
        }
    }

    /**
     * Small circle variant with the same three states: a 16dp box, 10dp icon and 1dp outlines.
     * After drawBox's 1dp padding, that leaves 14dp for the border and fill, with the 10dp icon
     * centred.
     */
    @Composable
    fun CircleSmall(checked: Boolean = true, active: Boolean) {
        if (checked) {
            if (active) {
                drawBox(
                    size = 16.dp,
                    borderWidth = 0.dp,
                    borderColor = WDS.color.statusActivePrimary,
                    shape = CircleShape,
                    background = WDS.color.statusActivePrimary,
                    iconSize = 10.dp,
                    iconColor = WDS.color.iconDefaultReverse
                )
            } else {
                drawBox(
                    size = 16.dp,
                    borderWidth = 1.dp,
                    borderColor = WDS.color.outlineDefault300a,
                    shape = CircleShape,
                    iconSize = 10.dp,
                    iconColor = WDS.color.outlineDefault200a
                )
            }
        } else {
            drawBox(
                size = 16.dp,
                borderWidth = 1.dp,
                borderColor = WDS.color.outlineDefault50a,
                shape = CircleShape,
                background = WDS.color.surfaceDefaultreverse100a,
                iconSize = 10.dp,
                iconColor = WDS.color.outlineDefault100a
            )
        }
    }

    /**
     * Rounded-rectangle variant with the medium sizes. Unlike the circle variants, it accepts a
     * caller modifier.
     */
    @Composable
    fun RectMedium(modifier: Modifier = Modifier, checked: Boolean = true, active: Boolean) {
        // The outer Box carries the caller's modifier, so placement stays separate from the fixed
        // size set inside drawBox.
        Box(modifier = modifier) {
            if (checked) {
                if (active) {
                    drawBox(
                        size = 24.dp,
                        borderWidth = 0.dp,
                        borderColor = WDS.color.statusActivePrimary,
                        shape = RoundedCornerShape(WDS.size.radiusBox75),
                        background = WDS.color.statusActivePrimary,
                        iconSize = 16.dp,
                        iconColor = WDS.color.iconDefaultReverse
                    )
                } else {
                    drawBox(
                        size = 24.dp,
                        borderWidth = 1.5.dp,
                        borderColor = WDS.color.outlineDefault300a,
                        shape = RoundedCornerShape(WDS.size.radiusBox75),
                        iconSize = 16.dp,
                        iconColor = WDS.color.outlineDefault200a
                    )
                }
            } else {
                drawBox(
                    size = 24.dp,
                    borderWidth = 1.5.dp,
                    borderColor = WDS.color.outlineDefault50a,
                    shape = RoundedCornerShape(WDS.size.radiusBox75),
                    background = WDS.color.surfaceDefaultreverse100a,
                    iconSize = 16.dp,
                    iconColor = WDS.color.outlineDefault100a
                )
            }
        }
    }

    // Bordered box, optionally filled, with a tinted check icon in its centre.
    @Composable
    fun drawBox(
        size: Dp,
        borderWidth: Dp,
        borderColor: Color,
        shape: Shape,
        background: Color? = null,
        iconSize: Dp,
        iconColor: Color
    ) {
        // The modifier order matters: size fixes the outer bounds, the 1dp padding insets both the
        // border and the fill, and the shape given to border and background makes both follow the
        // same outline.
        Box(
            modifier = Modifier
                .size(size)
                .padding(1.dp)
                .border(borderWidth, borderColor, shape)
                .conditional(background != null, {
                    // A null background returns this unchanged, so no fill is added and any parent
                    // colour shows through.
                    if (background != null) background(background, shape) else this
                }),
            contentAlignment = Alignment.Center
        ) {
            // There is no content description, so accessibility services get no label from the
            // icon itself.
            Image(
                painter = painterResource(WDSDrawableRes.icCheckXsmall),
                contentDescription = null,
                modifier = Modifier.size(iconSize),
                colorFilter = ColorFilter.tint(iconColor)
            )
        }
    }

    enum class Type {
        Circle, Square
    }
}
