/*
 * Constraint lambda with a 7f gap from parent.l(), plus a zero-gap link to parent.n().
 */
package podcast.player

import a2.K_2
import a2.f0_2
import a2.h_2
import a2.i_2

fun startOffset(parent: i_2): h_2.() -> Unit = {
    f0_2.a_2.a(F(), parent.l(), U1.i_2.g(7f), 0.0f, 4, null)
    K_2.a_2.a(s(), parent.n(), 0.0f, 0.0f, 6, null)
}
