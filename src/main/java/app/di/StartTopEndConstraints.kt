/*
 * Invoking it sets three links on the given scope, each taking its value from a different
 * constructor anchor.
 */
package app.di

import a2.h_2
import a2.i_2

class StartTopEndConstraints(
    private val startAnchor: i_2,
    private val topAnchor: i_2,
    private val bottomAnchor: i_2
) : ((h_2) -> Unit) {
    override fun invoke(constrainAs: h_2) {
        with(constrainAs) {
            s( ).a(startAnchor.g( ))
            F( ).a(topAnchor.i( ))
            t( ).a(bottomAnchor.l( ))
        }
    }
}
