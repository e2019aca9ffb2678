package live.calldetails.ui

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

/**
 * Constraint block for the brightness control.
 *
 * Ends 16.dp before the parent's end, spans from the parent's
 * top to the bottom of [refs], and has a fixed size of
 * 20.dp x 140.dp.
 */
class BrightnessConstraints(private val refs: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        val margin16 = 16.dp
        constrainAs.end.linkTo(constrainAs.parent.end, margin16)
        // Top goes to the parent's top and bottom to the bottom of refs; a fixed 140.dp height is
        // centred within that span.
        constrainAs.top.linkTo(constrainAs.parent.top)
        constrainAs.bottom.linkTo(refs.bottom)

        // Fixed sizes ignore the room between the links, unlike fillToConstraints.
        constrainAs.width =
            Dimension.value(20.dp)
        constrainAs.height =
            Dimension.value(140.dp)
    }
}
