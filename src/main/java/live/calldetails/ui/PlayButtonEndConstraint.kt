package live.calldetails.ui

import a2.K_2
import a2.f0_2
import a2.h_2
import a2.i_2

// End at the parent's end (16dp), vertically aligned with the anchor.
class PlayButtonEndConstraint(
    private val anchor: i_2
) : (h_2) -> Unit {

    /**
     * Both vertical links target the anchor, so this element stays level with it at any anchor
     * height.
     */
    override fun invoke(constrainAs: h_2) {
        with(constrainAs) {
            f0_2.a_2.a(t(), x().i(), U1.i_2.g(16f), 0.0f, 4, null)
            K_2.a_2.a(H(), anchor.n(), 0.0f, 0.0f, 6, null)
            K_2.a_2.a(s(), anchor.g(), 0.0f, 0.0f, 6, null)
        }
    }
}
