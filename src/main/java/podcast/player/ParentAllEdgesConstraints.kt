/*
 * Pins all four edges of a composable to the matching edges of a reference, so it overlays that
 * reference and, at its default wrap-content size, centers on it.
 */
package podcast.player

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class ParentAllEdgesConstraints(private val reference: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    private fun ConstrainScope.applyConstraints() {
        start.linkTo(reference.start)
        end.linkTo(reference.end)
        top.linkTo(reference.top)
        bottom.linkTo(reference.bottom)
    }

    override fun invoke(scope: ConstrainScope) = scope.applyConstraints()
}
