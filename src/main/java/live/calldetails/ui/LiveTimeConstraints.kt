package live.calldetails.ui

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

/**
 * Constraint block placed 16.dp from the parent's start and
 * 11.dp below the parent's top.
 */
object LiveTimeConstraints : (ConstrainScope) -> Unit {
    /**
     * Only start and top are linked, so the element keeps its default size and has no end or
     * bottom constraint.
     */
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.start.linkTo(constrainAs.parent.start, 16.dp)
        constrainAs.top.linkTo(constrainAs.parent.top, 11.dp)
    }
}
