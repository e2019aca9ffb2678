package live.calldetails.ui

import U1.i_2
import a2.K_2
import a2.f0_2
import a2.h_2

// End at the parent's end (16dp), bottom 32dp above the parent's bottom.
object EndButtonIconConstraint : (h_2) -> Unit {
    /**
     * Only two links are set, so the size comes from the content alone.
     */
    override fun invoke(constrainAs: h_2) {
        with(constrainAs) {
            f0_2.a_2.a(t(), x().i(), i_2.g(16f), 0.0f, 4, null)
            K_2.a_2.a(s(), x().g(), i_2.g(32f), 0.0f, 4, null)
        }
    }
}
