/*
 * Adapts a Disposable to Runnable, so running it calls cancel() on the wrapped object.
 */
package app.util

class CancelRunnable(private val cancelable: Disposable) : Runnable {
    override fun run() {
        cancelable.cancel()
    }
}
