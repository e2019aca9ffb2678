/*
 * Constraint block that links all four edges of an element to its parent. Because the size is not
 * set, the element keeps its own size and is centered in the parent.
 */
package app.di

import androidx.constraintlayout.compose.ConstrainScope

object CenteredRowConstraints : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) = with(scope) {
        start.linkTo(parent.start)
        end.linkTo(parent.end)
        top.linkTo(parent.top)
        bottom.linkTo(parent.bottom)
    }

}
