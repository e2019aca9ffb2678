/*
 * Constraint lambda for layout.M: a 10f gap from parent.i(), plus a zero-gap link to parent.e().
 */
package podcast.player

import a2.d_2
import a2.f0_2
import a2.h_2
import a2.i_2

fun baseline(parent: i_2): h_2.() -> Unit = {
    f0_2.a_2.a(F(), parent.i(), U1.i_2.g(10f), 0.0f, 4, null)
    d_2.a_2.a(r(), parent.e(), 0.0f, 0.0f, 6, null)
}
