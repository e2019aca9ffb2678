/*
 * Centers a composable vertically against a reference and puts its start 74 dp after the
 * reference's end, the wider counterpart of BottomAnchorEndOffsetConstraints.
 */
package podcast.player

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class EndAnchorWithOffsetConstraints(private val reference: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    private fun ConstrainScope.applyConstraints() {
        bottom.linkTo(reference.bottom)
        top.linkTo(reference.top)
        start.linkTo(reference.end, margin = 74.dp)
    }

    override fun invoke(scope: ConstrainScope) = scope.applyConstraints()
}
