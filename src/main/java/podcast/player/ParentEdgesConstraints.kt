/*
 * Pins all four edges to the parent, centering a wrap-content composable within it, as a stateless
 * singleton.
 */
package podcast.player

import androidx.constraintlayout.compose.ConstrainScope

object ParentEdgesConstraints : (ConstrainScope) -> Unit {
    private fun ConstrainScope.applyConstraints() {
        start.linkTo(parent.start)
        end.linkTo(parent.end)
        top.linkTo(parent.top)
        bottom.linkTo(parent.bottom)
    }

    override fun invoke(scope: ConstrainScope) = scope.applyConstraints()
}
