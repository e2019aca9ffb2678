/*
 * Holds a value and pushes every assignment to subscribed callbacks. Writes through value or
 * update go through a delegated property whose afterChange hook calls each listener; subscribe can
 * also deliver the current value immediately. Subscriptions hold the observable weakly and remove
 * their callback on cancel, while notified records that some callback has been called.
 */
package app.util

import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

open class ObservableData<T>(
        value: T,
        private val emitInitial: Boolean = true
) {
    private val listeners = CopyOnWriteArraySet<(T) -> Unit>()

    open var value: T by ChangeNotifier(value)

    var notified: Boolean = false

    open fun update(newValue: T) {
        value = newValue
    }

    open fun currentValue(): T = value

    open fun subscribe(
            emitInitial: Boolean = this.emitInitial,
            onChange: (T) -> Unit
    ): Disposable {
        // A callback already in the set gets Disposables.empty() instead of a Subscription, but
        // still receives the initial value when emitInitial is set.
        val disposable = if (listeners.add(onChange)) {
            Subscription(this@ObservableData, onChange)
        } else {
            Disposables.empty()
        }

        if (emitInitial) {
            notified = true
            onChange(value)
        }

        return disposable
    }

    open fun unsubscribe(onChange: (T) -> Unit) {
        listeners.remove(onChange)
    }

    fun clearListeners() {
        listeners.clear()
    }

    private inner class ChangeNotifier(
            initial: T
    ) : ObservableProperty<T>(initial) {

        override fun afterChange(
                property: KProperty<*>,
                oldValue: T,
                newValue: T
        ) {
            // Runs on every assignment, even an equal value.
            if (listeners.isNotEmpty()) {
                notified = true
                listeners.forEach { it(newValue) }
            }
        }

    }

    class Subscription<T>(
            observable: ObservableData<T>,
            val onChange: (T) -> Unit
    ) : Disposable {
        val cancelled = AtomicBoolean()
        val observableRef = WeakReference(observable)

        /**
         * getAndSet makes repeated cancels unsubscribe only once.
         */
        override fun cancel() {
            if (!cancelled.getAndSet(true)) {
                observableRef.get()?.unsubscribe(onChange)
            }
        }
    }

    companion object Factory {
        inline fun <T> create(value: T, emitInitial: Boolean = true): ObservableData<T> =
                ObservableData(value, emitInitial)
    }
}
