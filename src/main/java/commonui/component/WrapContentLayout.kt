/*
 * Measures the icon at its natural width, gives the text whatever width remains, and places the
 * text at the left with the icon directly after it, both top-aligned. The text's height alone sets
 * the layout's height.
 */
package commonui.component

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.constrainWidth

/**
 * Places the icon right after the text, limiting the text width so the icon still fits.
 */
internal object WrapContentLayout : MeasurePolicy {

    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints,
    ): MeasureResult {
        // Measuring the icon before the text is required because the text's width limit depends on
        // the icon's width.
        val icon = measurables.first { it.layoutId == "icon" }
        // The icon is measured first because the text's limit is what remains after subtracting
        // iconPlaceable.width.
        val iconPlaceable = icon.measure(constraints.copy(minWidth = 0))
        // Under unbounded width the text stays unbounded. Otherwise, maxWidth 200 with a 24-wide
        // icon leaves 176 for the text, and an icon wider than maxWidth leaves 0 instead of a
        // negative width.
        val textMaxW = if (constraints.maxWidth == Int.MAX_VALUE) {
            constraints.maxWidth
        } else {
            (constraints.maxWidth - iconPlaceable.width).coerceAtLeast(0)
        }
        val text = measurables.first { it.layoutId == "text" }
        val textPlaceable = text.measure(constraints.copy(minWidth = 0, maxWidth = textMaxW))

        // A bounded parent always gets the full maxWidth, even when the text and icon are
        // narrower. Only under unbounded width does the size shrink to the text plus icon width.
        val layoutW = if (constraints.hasBoundedWidth) {
            constraints.maxWidth
        } else {
            constraints.constrainWidth(textPlaceable.width + iconPlaceable.width)
        }
        // An icon taller than the text can extend below the layout's bounds.
        return layout(layoutW, textPlaceable.height) {
            placeIconAndText(textPlaceable, iconPlaceable)
        }
    }

    private fun Placeable.PlacementScope.placeIconAndText(
        text: Placeable,
        icon: Placeable,
    ) {
        text.place(0, 0)
        // The icon's x position is the text's measured width, so it follows an ellipsis when the
        // text is truncated.
        icon.place(text.width, 0)
    }

}
