/*
 * Places an element's bottom 35dp above first's top and lines up its start with second's start.
 * Only the bottom is linked vertically, so the element grows upward from that anchor.
 */
package app.di

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class LeadingPairConstraints(
    private val first: ConstrainedLayoutReference,
    private val second: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) = with(scope) {
        bottom.linkTo(first.top, margin = 35.dp)
        start.linkTo(second.start)
    }

}
