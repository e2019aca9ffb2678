/*
 * Links F and H of the given h_2 to its own x(), s to reference.g(), then applies sizes built from
 * 20f and 140f.
 */
package live.calldetails.ui

import a2.C_2
import a2.h_2
import a2.i_2

class BrightnessConstraint(private val reference: i_2) : Function1<h_2, Unit> {

    override fun invoke(constrainAs: h_2) {
        constrainAs.F().a(constrainAs.x().l(), U1.i_2(16f))
        constrainAs.H().a(constrainAs.x().n())

        constrainAs.s().a(reference.g())

        constrainAs.l0(C_2.a_5.h(U1.i_2(20f)))
        constrainAs.X(C_2.a_5.h(U1.i_2(140f)))
    }
}
