package live.calldetails.ui

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

/**
 * Constraint block for the VOD player slider.
 *
 * Starts 16.dp after the end of [refs], ends 16.dp before the
 * parent's end, aligns its top and bottom with [refs] and fills
 * the width between its constraints.
 */
class SliderConstraintsLambda(private val refs: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        val margin16 = 16.dp
        constrainAs.end.linkTo(constrainAs.parent.end, margin16)
        constrainAs.start.linkTo(refs.end, margin16)
        // With top and bottom both linked to refs, the slider is centred vertically on refs.
        constrainAs.top.linkTo(refs.top)
        constrainAs.bottom.linkTo(refs.bottom)
        // fillToConstraints makes the width exactly the space between the start and end links, so
        // both 16.dp gaps hold at any screen width.
        constrainAs.width = Dimension.fillToConstraints
    }
}
