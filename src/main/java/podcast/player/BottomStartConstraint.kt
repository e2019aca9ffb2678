package podcast.player

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

// Centers the item horizontally on the play reference and places it
// 20.dp above that reference's bottom edge.
class BottomStartConstraint(
  private val playRef: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
  override fun invoke(constrainAs: ConstrainScope) {
    constrainAs.start.linkTo(playRef.start)
    constrainAs.end.linkTo(playRef.end)
    // Start and end both link to playRef, so the item is centered on it; the margin lifts its
    // bottom above playRef's bottom.
    constrainAs.bottom.linkTo(playRef.bottom, margin = 20.dp)
  }
}
