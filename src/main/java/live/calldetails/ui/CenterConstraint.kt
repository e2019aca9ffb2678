/*
 * Links F, t, H and s of the given h_2 to targets from its own x(), with no offsets.
 */
package live.calldetails.ui

import a2.h_2

object CenterConstraint : Function1<h_2, Unit> {

    override fun invoke(constrainAs: h_2) {
        constrainAs.F().a(constrainAs.x().l())
        constrainAs.t().a(constrainAs.x().i())
        constrainAs.H().a(constrainAs.x().n())
        constrainAs.s().a(constrainAs.x().g())
    }
}
