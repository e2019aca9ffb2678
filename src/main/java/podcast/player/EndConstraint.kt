package podcast.player

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

// Centers the item horizontally in the parent, 10.dp below the parent's top.
object EndConstraint : (ConstrainScope) -> Unit {
  override fun invoke(constrainAs: ConstrainScope) {
    constrainAs.start.linkTo(constrainAs.parent.start)
    constrainAs.end.linkTo(constrainAs.parent.end)
    // There is no bottom link, so the 10.dp top margin alone sets the vertical position.
    constrainAs.top.linkTo(constrainAs.parent.top, margin = 10.dp)
  }
}
