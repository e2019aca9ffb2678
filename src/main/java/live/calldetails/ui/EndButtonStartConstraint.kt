package live.calldetails.ui

import U1.i_2
import a2.K_2
import a2.f0_2
import a2.h_2

// Centered horizontally in the parent, 100dp above the parent's bottom.
object EndButtonStartConstraint : (h_2) -> Unit {
    /**
     * This object holds no state, so one instance serves every use, and equal links on both sides
     * keep it centered.
     */
    override fun invoke(constrainAs: h_2) {
        with(constrainAs) {
            f0_2.a_2.a(F(), x().l(), 0.0f, 0.0f, 6, null)
            f0_2.a_2.a(t(), x().i(), 0.0f, 0.0f, 6, null)
            K_2.a_2.a(s(), x().g(), i_2.g(100f), 0.0f, 4, null)
        }
    }
}
