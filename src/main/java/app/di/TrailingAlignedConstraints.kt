/*
 * Pins an element to the parent's bottom and stretches its width across the parent with
 * fillToConstraints. The height stays at the element's content size.
 */
package app.di

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

object TrailingAlignedConstraints : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) = with(scope) {
        bottom.linkTo(parent.bottom)
        start.linkTo(parent.start)
        end.linkTo(parent.end)
        width = Dimension.fillToConstraints
    }

}
