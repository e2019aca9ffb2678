/*
 * Places an element 5dp above item and spans it across the parent from start to end.
 */
package app.di

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

class IconLabelConstraints(
    private val item: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) = with(scope) {
        bottom.linkTo(item.top, margin = 5.dp)
        start.linkTo(parent.start)
        end.linkTo(parent.end)
        // fillToConstraints stretches the width between the parent's start and end, so the element
        // does not keep its content width.
        width = Dimension.fillToConstraints
    }

}
