/*
 * Constraint lambda tying the receiver's H(), s(), F() and t() to x() anchors n(), g(), l() and
 * i(), all with zero gap.
 */
package podcast.player

import a2.K_2
import a2.f0_2
import a2.h_2

val ParentEdgeConstraints: h_2.() -> Unit = {
    K_2.a_2.a(H(), x().n(), 0.0f, 0.0f, 6, null)
    K_2.a_2.a(s(), x().g(), 0.0f, 0.0f, 6, null)
    f0_2.a_2.a(F(), x().l(), 0.0f, 0.0f, 6, null)
    f0_2.a_2.a(t(), x().i(), 0.0f, 0.0f, 6, null)
}
