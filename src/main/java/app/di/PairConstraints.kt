/*
 * Uses the same rule as LeadingPairConstraints. The element's bottom sits 35dp above first's top,
 * and its start lines up with second's start.
 */
package app.di

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class PairConstraints(
    private val first: ConstrainedLayoutReference,
    private val second: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) = with(scope) {
        bottom.linkTo(first.top, margin = 35.dp)
        start.linkTo(second.start)
    }

}
