/*
 * Places an element directly above first. Horizontally it sits between second's start, plus a 24dp
 * margin, and third's start. With both sides linked, it is centered within that span at its own
 * width.
 */
package app.di

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class ThreeWayConstraints(
    private val first: ConstrainedLayoutReference,
    private val second: ConstrainedLayoutReference,
    private val third: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) = with(scope) {
        bottom.linkTo(first.top)
        start.linkTo(second.start, margin = 24.dp)
        end.linkTo(third.start)
    }

}
