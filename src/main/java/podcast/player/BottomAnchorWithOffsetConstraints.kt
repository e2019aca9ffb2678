/*
 * Centers a composable vertically against a reference and puts its end 74 dp before the
 * reference's start, a wider gap than BottomAnchorConstraints.
 */
package podcast.player

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class BottomAnchorWithOffsetConstraints(private val reference: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    private fun ConstrainScope.applyConstraints() {
        bottom.linkTo(reference.bottom)
        top.linkTo(reference.top)
        end.linkTo(reference.start, margin = 74.dp)
    }

    /**
     * Because the class is a plain (ConstrainScope) -> Unit, an instance can be passed wherever a
     * ConstrainScope block is expected, such as Modifier.constrainAs.
     */
    override fun invoke(scope: ConstrainScope) = scope.applyConstraints()
}
