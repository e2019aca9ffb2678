/*
 * Pins an element to the parent's top-end corner at its own size.
 */
package app.di

import androidx.constraintlayout.compose.ConstrainScope

object TopEndConstraints : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) = with(scope) {
        top.linkTo(parent.top)
        end.linkTo(parent.end)
    }

}
