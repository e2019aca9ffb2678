/*
 * Invoking it sets three links on the given scope: two take values from anchor and one from other.
 */
package app.di

import a2.h_2
import a2.i_2

class StartTopConstraints(
    private val anchor: i_2,
    private val other: i_2
) : ((h_2) -> Unit) {
    override fun invoke(constrainAs: h_2) {
        with(constrainAs) {
            s( ).a(anchor.g( ))
            F( ).a(anchor.i( ))
            t( ).a(other.l( ))
        }
    }
}
