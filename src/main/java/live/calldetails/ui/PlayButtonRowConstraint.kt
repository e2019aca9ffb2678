package live.calldetails.ui

import a2.K_2
import a2.f0_2
import a2.h_2
import a2.i_2

// End before the start of [start] (10dp), vertically aligned with [end].
class PlayButtonRowConstraint(
    private val start: i_2,
    private val end: i_2
) : (h_2) -> Unit {

    override fun invoke(constrainAs: h_2) {
        with(constrainAs) {
            // The 10dp gap is measured from the start edge of [start], so this element sits just
            // before it.
            f0_2.a_2.a(t(), start.l(), U1.i_2.g(10f), 0.0f, 4, null)
            K_2.a_2.a(H(), end.n(), 0.0f, 0.0f, 6, null)
            K_2.a_2.a(s(), end.g(), 0.0f, 0.0f, 6, null)
        }
    }
}
