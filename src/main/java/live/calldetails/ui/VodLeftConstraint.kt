/*
 * Links F to reference.l() with a 10f offset and s to reference.n(); no other links are set.
 */
package live.calldetails.ui

import a2.h_2
import a2.i_2

class VodLeftConstraint(private val reference: i_2) : Function1<h_2, Unit> {

    override fun invoke(constrainAs: h_2) {
        constrainAs.F().a(reference.l(), U1.i_2(10f))
        constrainAs.s().a(reference.n())
    }
}
