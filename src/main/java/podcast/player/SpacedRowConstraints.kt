/*
 * Stretches a composable horizontally across the parent, inset 16 dp on each side, and places it
 * between two references, from the first one's bottom to the second one's top.
 */
package podcast.player

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

class SpacedRowConstraints(
    private val firstReference: ConstrainedLayoutReference,
    private val secondReference: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    private fun ConstrainScope.applyConstraints() {
        top.linkTo(firstReference.bottom)
        bottom.linkTo(secondReference.top)
        start.linkTo(parent.start, margin = 16.dp)
        end.linkTo(parent.end, margin = 16.dp)
        // Only the width fills its constraints, and the height stays wrap content, so the
        // composable is centered vertically in the gap between the two references.
        width = Dimension.fillToConstraints
    }

    override fun invoke(scope: ConstrainScope) = scope.applyConstraints()
}
