/*
 * Links F to reference.i() with a 10f offset and r to reference.e(); no other links are set.
 */
package live.calldetails.ui

import a2.h_2
import a2.i_2

class VodRightConstraint(private val reference: i_2) : Function1<h_2, Unit> {

    override fun invoke(constrainAs: h_2) {
        constrainAs.F().a(reference.i(), U1.i_2(10f))
        constrainAs.r().a(reference.e())
    }
}
