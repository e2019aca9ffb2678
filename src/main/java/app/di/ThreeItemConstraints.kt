/*
 * Links the element's end 24dp inside first's end, its bottom level with second's bottom, and its
 * start to third's end. Because both horizontal sides are linked, the element is centered between
 * those two anchors at its own width.
 */
package app.di

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class ThreeItemConstraints(
    private val first: ConstrainedLayoutReference,
    private val second: ConstrainedLayoutReference,
    private val third: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) = with(scope) {
        end.linkTo(first.end, margin = 24.dp)
        bottom.linkTo(second.bottom)
        start.linkTo(third.end)
    }

}
