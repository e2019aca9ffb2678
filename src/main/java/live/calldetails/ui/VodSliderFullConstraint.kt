/*
 * Like VodSliderConstraint, but the vertical links also target the parent, so no anchor is needed
 * and one shared object serves every use; all margins are zero.
 */
package live.calldetails.ui

import a2.K_2
import a2.f0_2
import a2.h_2

// Links all four edges to the parent.
object VodSliderFullConstraint : (h_2) -> Unit {
    override fun invoke(constrainAs: h_2) {
        with(constrainAs) {
            f0_2.a_2.a(F(), x().l(), 0.0f, 0.0f, 6, null)
            f0_2.a_2.a(t(), x().i(), 0.0f, 0.0f, 6, null)
            K_2.a_2.a(H(), x().n(), 0.0f, 0.0f, 6, null)
            K_2.a_2.a(s(), x().g(), 0.0f, 0.0f, 6, null)
        }
    }
}
