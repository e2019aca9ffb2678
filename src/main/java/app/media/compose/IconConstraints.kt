package app.media.compose

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class IconConstraints(private val anchor: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            // Sits 16 dp from the anchor, so it moves with the message text; the parent links
            // carry no margin.
            s().linkTo(anchor.n(), margin = 16.dp)
            F().linkTo(parent.l())
            t().linkTo(parent.i())
        }
    }
}
