// STAND-IN for the player SDK's core: the SDK's own cancelable handle (not RxJava's Disposable),
// which its subscriptions and composites return, and an empty one.
package app.util

interface Disposable {
    fun cancel()
}

object Disposables {
    fun empty(): Disposable = object : Disposable {
        override fun cancel() {}
    }
}
