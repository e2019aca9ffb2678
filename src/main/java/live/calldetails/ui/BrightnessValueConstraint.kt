package live.calldetails.ui

import a2.C_2
import a2.K_2
import a2.f0_2
import a2.h_2
import a2.i_2

// Start at the parent's start (16dp), from the parent's top to the anchor's bottom, fixed 20dp x 140dp.
class BrightnessValueConstraint(
    private val anchor: i_2
) : (h_2) -> Unit {

    /**
     * Identical to BrightnessLabelConstraint, so both elements get the same box, and edits to one
     * do not carry over.
     */
    override fun invoke(constrainAs: h_2) {
        with(constrainAs) {
            f0_2.a_2.a(F(), x().l(), U1.i_2.g(16f), 0.0f, 4, null)
            K_2.a_2.a(H(), x().n(), 0.0f, 0.0f, 6, null)
            K_2.a_2.a(s(), anchor.g(), 0.0f, 0.0f, 6, null)
            l0(C_2.a_5.h(U1.i_2.g(20f)))
            X(C_2.a_5.h(U1.i_2.g(140f)))
        }
    }
}
