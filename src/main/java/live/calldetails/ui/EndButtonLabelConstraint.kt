/*
 * Links only t and s to x(), with offsets of 16f and 32f; this function leaves F and H untouched.
 */
package live.calldetails.ui

import a2.h_2
import U1.i_2

object EndButtonLabelConstraint : Function1<h_2, Unit> {
    override fun invoke(constrainAs: h_2) {
        constrainAs.t().a(constrainAs.x().i(), i_2(16f))
        constrainAs.s().a(constrainAs.x().g(), i_2(32f))
    }
}
