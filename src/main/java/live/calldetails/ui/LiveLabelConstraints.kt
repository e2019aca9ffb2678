package live.calldetails.ui

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * Constraint block for the "Live" label.
 *
 * Starts 10.dp after the end of [refs] and aligns its top and
 * bottom with [refs].
 */
class LiveLabelConstraints(private val refs: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        val margin10 = 10.dp
        // Start follows the end of refs, so the label shifts when refs changes width; no end link
        // bounds it on the right.
        constrainAs.start.linkTo(refs.end, margin10)
        // Top and bottom both link to refs, which centres the label vertically on it.
        constrainAs.top.linkTo(refs.top)
        constrainAs.bottom.linkTo(refs.bottom)
    }
}
