/*
 * Constraint block for the popup's message: it stretches the element across the parent with 16 dp
 * side margins and centers it vertically by linking both its top and bottom to the parent.
 */
package app.media.compose

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

internal object HeaderConstraints : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            // With fillToConstraints, the width spans between the margined start and end links, so
            // long text wraps inside them.
            width = Dimension.fillToConstraints
            top.linkTo(parent.top)
            bottom.linkTo(parent.bottom)
            start.linkTo(parent.start, margin = 16.dp)
            end.linkTo(parent.end, margin = 16.dp)
        }
    }
}
