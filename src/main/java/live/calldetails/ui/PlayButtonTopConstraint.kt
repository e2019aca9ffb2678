package live.calldetails.ui

import a2.K_2
import a2.f0_2
import a2.h_2
import a2.i_2

// Start at the parent's start (16dp), top below the anchor's bottom (8dp).
class PlayButtonTopConstraint(
    private val anchor: i_2
) : (h_2) -> Unit {

    /**
     * Vertical position follows the anchor, so moving the anchor moves this button by the same
     * amount.
     */
    override fun invoke(constrainAs: h_2) {
        with(constrainAs) {
            f0_2.a_2.a(F(), x().l(), U1.i_2.g(16f), 0.0f, 4, null)
            K_2.a_2.a(H(), anchor.g(), U1.i_2.g(8f), 0.0f, 4, null)
        }
    }
}
