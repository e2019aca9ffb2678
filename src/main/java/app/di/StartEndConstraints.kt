/*
 * Puts an element directly on top of item with no gap. It is centered between the parent's start
 * and end and keeps its own width.
 */
package app.di

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class StartEndConstraints(
    private val item: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) = with(scope) {
        bottom.linkTo(item.top)
        start.linkTo(parent.start)
        end.linkTo(parent.end)
    }

}
