/*
 * Turns a Boolean result callback into a no-argument action that always passes false.
 */
package app.di

class FalseCallback(
    private val onResult: (Boolean) -> Unit,
) : () -> Unit {
    override fun invoke() {
        onResult(false)
    }

}
