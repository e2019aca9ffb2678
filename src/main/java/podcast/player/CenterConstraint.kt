/*
 * Constraint lambda with 90f gaps to x().l() and x().i() and 34f to x().g(), then passes C_2.a_5
 * results to l0 and X.
 */
package podcast.player

import U1.i_2
import a2.C_2
import a2.K_2
import a2.f0_2
import a2.h_2

val CenterConstraint: h_2.() -> Unit = {
    f0_2.a_2.a(F(), x().l(), i_2.g(90f), 0.0f, 4, null)
    f0_2.a_2.a(t(), x().i(), i_2.g(90f), 0.0f, 4, null)
    K_2.a_2.a(s(), x().g(), i_2.g(34f), 0.0f, 4, null)
    C_2.a_5.let {
        l0(it.a())
        X(it.h(i_2.g(27f)))
    }
}
