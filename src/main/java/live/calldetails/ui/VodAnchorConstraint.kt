/*
 * Links F, H and s of the given h_2 to the reference, with F offset by 8f, and finishes with
 * l0(C_2.a_5.a()).
 */
package live.calldetails.ui

import a2.C_2
import a2.h_2
import a2.i_2

class VodAnchorConstraint(
    private val reference: i_2,
    private val showMode: Boolean,
    private val endButton: i_2,
) : Function1<h_2, Unit> {

    override fun invoke(constrainAs: h_2) {
        constrainAs.F().a(reference.i(), U1.i_2(8f))
        // showMode picks t's target: true uses the h_2's own x().i() with a 16f offset, false uses
        // endButton.l().
        if (showMode) {
            constrainAs.t().a(constrainAs.x().i(), U1.i_2(16f))
        } else {
            constrainAs.t().a(endButton.l())
        }
        constrainAs.H().a(reference.n())
        constrainAs.s().a(reference.g())

        constrainAs.l0(C_2.a_5.a())
    }
}
