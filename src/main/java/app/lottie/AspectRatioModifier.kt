/*
 * Measures its one child at a fixed size taken from ratioWidth and ratioHeight and clamped into
 * the incoming constraints, then places it at the origin. When exactly one axis is unbounded, that
 * axis is worked out from the bounded one so that the width-to-height ratio is kept. Both ratio
 * fields are vars and are read again on each measure pass.
 */
package app.lottie

import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.node.LayoutModifierNode
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.constrain

/**
 * Set the width and height for measuring.
 */
class AspectRatioModifier(
    var ratioWidth: Int,
    var ratioHeight: Int,
) : Modifier.Node(), LayoutModifierNode {

    override fun MeasureScope.measure(
        measurable: Measurable,
        constraints: Constraints
    ): MeasureResult {
        // Clamps the ratio size into each min and max range; an unbounded axis keeps its ratio
        // value.
        val aspectRatioConstraints = constraints.constrain(IntSize(ratioWidth, ratioHeight))

        // An unbounded side is derived from the bounded one, keeping the width/height ratio.
        val placeable = measurable.measure(
            if (constraints.maxHeight == Int.MAX_VALUE &&
                constraints.maxWidth != Int.MAX_VALUE) {
                // With ratio 300x200 and maxWidth 150, width becomes 150 and height becomes
                // 150*200/300 = 100, using truncating integer division; ratioWidth is the divisor
                // here, so it must not be zero.
                Constraints(
                    aspectRatioConstraints.width,
                    aspectRatioConstraints.width,
                    aspectRatioConstraints.width * ratioHeight / ratioWidth,
                    aspectRatioConstraints.width * ratioHeight / ratioWidth
                )
            } else if (constraints.maxWidth == Int.MAX_VALUE &&
                constraints.maxHeight != Int.MAX_VALUE){
                // With ratio 300x200 and maxHeight 100, width becomes 100*300/200 = 150;
                // ratioHeight must not be zero.
                Constraints(
                    aspectRatioConstraints.height * ratioWidth / ratioHeight,
                    aspectRatioConstraints.height * ratioWidth / ratioHeight,
                    aspectRatioConstraints.height,
                    aspectRatioConstraints.height
                )
            } else {
                // When both axes are bounded or both are unbounded, the clamped size is used as
                // is, so clamping only one side can change the ratio.
                Constraints(
                    aspectRatioConstraints.width,
                    aspectRatioConstraints.width,
                    aspectRatioConstraints.height,
                    aspectRatioConstraints.height
                )
            }
        )

        // The layout takes the child's measured size.
        return layout(placeable.width, placeable.height) {
            placeable.place(0, 0)
        }
    }
}
