/*
 * Anchors only the bottom edge to the parent's bottom, leaving horizontal placement to
 * ConstraintLayout's defaults.
 */
package podcast.player

import androidx.constraintlayout.compose.ConstrainScope

object ParentEndConstraints : (ConstrainScope) -> Unit {
    private fun ConstrainScope.applyConstraints() {
        bottom.linkTo(parent.bottom)
    }

    override fun invoke(scope: ConstrainScope) = scope.applyConstraints()
}
