package podcast.player

import androidx.constraintlayout.compose.ConstrainScope

// Links all four edges of the item to the parent's edges.
object ParentEdgesConstraintAlt : (ConstrainScope) -> Unit {
  /**
   * Linking both pairs of opposite edges with no margins centers the item in the parent.
   */
  override fun invoke(constrainAs: ConstrainScope) {
    constrainAs.start.linkTo(constrainAs.parent.start)
    constrainAs.end.linkTo(constrainAs.parent.end)
    constrainAs.top.linkTo(constrainAs.parent.top)
    constrainAs.bottom.linkTo(constrainAs.parent.bottom)
  }
}
