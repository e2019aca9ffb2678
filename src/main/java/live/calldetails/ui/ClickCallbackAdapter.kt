/*
 * Wraps a click lambda in a function type; invoking it just calls the lambda.
 */
package live.calldetails.ui

class ClickCallbackAdapter(
    private val onClick: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onClick()
    }
}
