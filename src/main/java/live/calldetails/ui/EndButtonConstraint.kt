/*
 * Links F, t and s of the given h_2 to its own x(); only s gets an offset, U1.i_2(100f).
 */
package live.calldetails.ui

import a2.h_2
import U1.i_2

object EndButtonConstraint : Function1<h_2, Unit> {

    override fun invoke(constrainAs: h_2) {
        constrainAs.F().a(constrainAs.x().l())
        constrainAs.t().a(constrainAs.x().i())
        constrainAs.s().a(constrainAs.x().g(), i_2(100f))
    }
}
