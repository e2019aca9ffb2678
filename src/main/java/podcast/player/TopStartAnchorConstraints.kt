/*
 * Places a composable 16 dp in from the parent's end, with its bottom edge resting on a
 * reference's top, mirroring StartAnchorConstraints on the other side.
 */
package podcast.player

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class TopStartAnchorConstraints(private val reference: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    private fun ConstrainScope.applyConstraints() {
        end.linkTo(parent.end, margin = 16.dp)
        bottom.linkTo(reference.top)
    }

    override fun invoke(scope: ConstrainScope) = scope.applyConstraints()
}
