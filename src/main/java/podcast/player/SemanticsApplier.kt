/*
 * Function object that calls d0_2.l with each receiver and the state fixed at construction.
 */
package podcast.player

import D1.J_2
import a2.T_2
import a2.d0_2

class SemanticsApplier(
    private val state: T_2,
) : (J_2) -> Unit {
    override fun invoke(receiver: J_2) {
        d0_2.l(receiver, state)
    }
}
