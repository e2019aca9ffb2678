/*
 * A no-argument action that only calls the wrapped action when invoked.
 */
package app.di

class ForwardingAction(
    private val action: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        action()
    }
}
