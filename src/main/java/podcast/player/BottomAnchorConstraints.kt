/*
 * Centers a composable vertically against a reference and puts its end 50 dp before the
 * reference's start, so in left-to-right layouts it sits to that reference's left.
 */
package podcast.player

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class BottomAnchorConstraints(private val reference: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    private fun ConstrainScope.applyConstraints() {
        top.linkTo(reference.top)
        bottom.linkTo(reference.bottom)
        end.linkTo(reference.start, margin = 50.dp)
    }

    override fun invoke(scope: ConstrainScope) = scope.applyConstraints()
}
