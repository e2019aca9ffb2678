/*
 * Links F and H of the given h_2 to its own x(), each with a 16f offset.
 */
package live.calldetails.ui

import a2.h_2
import U1.i_2

object VodTopConstraint : Function1<h_2, Unit> {

    override fun invoke(constrainAs: h_2) {
        constrainAs.F().a(constrainAs.x().l(), i_2(16f))
        constrainAs.H().a(constrainAs.x().n(), i_2(16f))
    }
}
