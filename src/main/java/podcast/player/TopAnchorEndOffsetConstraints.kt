/*
 * Horizontally centers a composable in the parent, since its start and end both link to the
 * parent, and places its bottom 45 dp above a reference's top.
 */
package podcast.player

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class TopAnchorEndOffsetConstraints(private val reference: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    private fun ConstrainScope.applyConstraints() {
        bottom.linkTo(reference.top, margin = 45.dp)
        start.linkTo(parent.start)
        end.linkTo(parent.end)
    }

    override fun invoke(scope: ConstrainScope) = scope.applyConstraints()
}
