package podcast.player

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

// Places the item 10.dp below the parent's top and 81.dp from its end.
object NestedOffsetConstraint : (ConstrainScope) -> Unit {
  override fun invoke(constrainAs: ConstrainScope) {
    // There is no start or bottom link, so these two margins alone place the item.
    constrainAs.top.linkTo(constrainAs.parent.top, margin = 10.dp)
    constrainAs.end.linkTo(constrainAs.parent.end, margin = 81.dp)
  }
}
