package podcast.player

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

// Centers the item horizontally, 52.dp below the parent's top, with
// width and height both derived from the same value.
class SizedConstraint(
  private val fraction: Float,
) : (ConstrainScope) -> Unit {
  override fun invoke(constrainAs: ConstrainScope) {
    constrainAs.start.linkTo(constrainAs.parent.start)
    constrainAs.end.linkTo(constrainAs.parent.end)
    // Only the top is anchored vertically, so the 52.dp margin fixes where the item sits.
    constrainAs.top.linkTo(constrainAs.parent.top, margin = 52.dp)
    // Width and height take the same size (fraction dp), so one change affects both.
    constrainAs.width = Dimension.value(fraction.dp)
    constrainAs.height = Dimension.value(fraction.dp)
  }
}
