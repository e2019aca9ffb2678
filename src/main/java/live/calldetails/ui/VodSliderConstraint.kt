/*
 * Holds a constraint block that runs when invoked on a receiver. The anchor is fixed at
 * construction and supplies both vertical links, all with zero margin.
 */
package live.calldetails.ui

import a2.K_2
import a2.f0_2
import a2.h_2
import a2.i_2

// Spans the parent horizontally and the anchor vertically.
class VodSliderConstraint(
    private val anchor: i_2
) : (h_2) -> Unit {

    override fun invoke(constrainAs: h_2) {
        with(constrainAs) {
            f0_2.a_2.a(F(), x().l(), 0.0f, 0.0f, 6, null)
            f0_2.a_2.a(t(), x().i(), 0.0f, 0.0f, 6, null)
            K_2.a_2.a(H(), anchor.n(), 0.0f, 0.0f, 6, null)
            K_2.a_2.a(s(), anchor.g(), 0.0f, 0.0f, 6, null)
        }
    }
}
