/*
 * Lays out a row 27 dp tall, inset 10 dp from each side of the parent, whose bottom sits 36 dp
 * above a reference's top.
 */
package podcast.player

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

class ButtonRowConstraints(private val reference: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    private fun ConstrainScope.applyConstraints() {
        start.linkTo(parent.start, margin = 10.dp)
        end.linkTo(parent.end, margin = 10.dp)
        bottom.linkTo(reference.top, margin = 36.dp)
        // fillToConstraints stretches the width across the space between the two 10 dp margins, so
        // on a 360 dp parent the row is 340 dp wide.
        width = Dimension.fillToConstraints
        height = Dimension.value(27.dp)
    }

    override fun invoke(scope: ConstrainScope) = scope.applyConstraints()
}
