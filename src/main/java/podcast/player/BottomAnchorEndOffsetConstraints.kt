/*
 * Centers a composable vertically against a reference and puts its start 50 dp after the
 * reference's end, the mirror image of BottomAnchorConstraints on the reference's other side.
 */
package podcast.player

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class BottomAnchorEndOffsetConstraints(private val reference: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    private fun ConstrainScope.applyConstraints() {
        top.linkTo(reference.top)
        bottom.linkTo(reference.bottom)
        start.linkTo(reference.end, margin = 50.dp)
    }

    override fun invoke(scope: ConstrainScope) = scope.applyConstraints()
}
