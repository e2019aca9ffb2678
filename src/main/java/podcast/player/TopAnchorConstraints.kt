/*
 * Aligns a composable's top and end edges with the same edges of a reference, tucking it into that
 * reference's top-end corner with no margins.
 */
package podcast.player

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class TopAnchorConstraints(private val reference: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    private fun ConstrainScope.applyConstraints() {
        top.linkTo(reference.top)
        end.linkTo(reference.end)
    }

    override fun invoke(scope: ConstrainScope) = scope.applyConstraints()
}
