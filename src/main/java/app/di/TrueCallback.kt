/*
 * Turns a Boolean result callback into a no-argument action that always passes true.
 */
package app.di

class TrueCallback(
    private val onResult: (Boolean) -> Unit,
) : () -> Unit {
    override fun invoke() {
        onResult(true)
    }

}
