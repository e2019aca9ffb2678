package live.calldetails.ui

import a2.C_2
import a2.K_2
import a2.f0_2
import a2.h_2
import a2.i_2

// Spans the parent with 16dp side margins, bottom 24dp above the anchor's top, width filling the constraints.
class PlayerSliderConstraint(
    private val anchor: i_2
) : (h_2) -> Unit {

    /**
     * Width is the parent width minus both margins: a 360dp parent gives a 328dp slider.
     */
    override fun invoke(constrainAs: h_2) {
        with(constrainAs) {
            f0_2.a_2.a(F(), x().l(), U1.i_2.g(16f), 0.0f, 4, null)
            f0_2.a_2.a(t(), x().i(), U1.i_2.g(16f), 0.0f, 4, null)
            K_2.a_2.a(s(), anchor.n(), U1.i_2.g(24f), 0.0f, 4, null)
            l0(C_2.a_5.a())
        }
    }
}
