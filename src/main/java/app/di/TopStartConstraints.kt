/*
 * Places an element 8dp above item and centers it horizontally in the parent. Its width is not
 * stretched.
 */
package app.di

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class TopStartConstraints(
    private val item: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) = with(scope) {
        bottom.linkTo(item.top, margin = 8.dp)
        start.linkTo(parent.start)
        end.linkTo(parent.end)
    }

}
