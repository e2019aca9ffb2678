package app.media.compose

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

/**
 * Holds no state, so one shared instance needs no remember, unlike the anchor-based constraint
 * classes.
 */
internal object HeaderConstraints : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            l0(Dimension.a())
            H().linkTo(parent.n())
            s().linkTo(parent.g())
            F().linkTo(parent.l(), margin = 16.dp)
            t().linkTo(parent.i(), margin = 16.dp)
        }
    }
}
