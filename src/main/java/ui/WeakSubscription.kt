/*
 * Undoes one subscriber registration while holding the list and the observer only through weak
 * references.
 */
package ui

import app.util.Disposable
import java.lang.ref.WeakReference

class WeakSubscription(
    subscriptions: MutableList<PlayerFocus.Callback2>,
    observer: PlayerFocus.Callback2
) : Disposable {

    private val subscriptionsRef = WeakReference<MutableList<PlayerFocus.Callback2>>(subscriptions)
    private val observerRef = WeakReference<PlayerFocus.Callback2>(observer)

    /**
     * Removes the observer only if both references are still reachable, then clears both, so any
     * later call returns at once.
     */
    override fun cancel() {
        val observer = observerRef.get() ?: return
        subscriptionsRef.get()?.remove(observer)
        observerRef.clear()
        subscriptionsRef.clear()
    }
}
