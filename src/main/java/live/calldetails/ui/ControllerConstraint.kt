/*
 * Links F and t of the given h_2 to its own x(), and H and s to n() and g() of the constructor
 * reference.
 */
package live.calldetails.ui

import a2.h_2
import a2.i_2

class ControllerConstraint(val reference: i_2) : Function1<h_2, Unit> {

    override fun invoke(constrainAs: h_2) {
        constrainAs.F().a(constrainAs.x().l())
        constrainAs.t().a(constrainAs.x().i())
        constrainAs.H().a(reference.n())
        constrainAs.s().a(reference.g())
    }
}
