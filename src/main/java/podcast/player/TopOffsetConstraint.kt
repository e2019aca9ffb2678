/*
 * Constraint lambda linking the receiver to parent.n() and parent.g(), with a 60f gap from
 * parent.l().
 */
package podcast.player

import a2.K_2
import a2.f0_2
import a2.h_2
import a2.i_2

fun topOffset(parent: i_2): h_2.() -> Unit = {
    K_2.a_2.a(H(), parent.n(), 0.0f, 0.0f, 6, null)
    K_2.a_2.a(s(), parent.g(), 0.0f, 0.0f, 6, null)
    f0_2.a_2.a(t(), parent.l(), U1.i_2.g(60f), 0.0f, 4, null)
}
