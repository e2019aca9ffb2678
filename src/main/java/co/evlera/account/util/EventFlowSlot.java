package co.evlera.account.util;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps one event value with a flag so only one caller takes it.
 */
final class EventFlowSlot<T> {

    /**
     * Starts false and only ever goes to true.
     */
    public final AtomicBoolean consumed;

    public final T value;

    /**
     ** Creates a wrapped value.
     **/
    public EventFlowSlot(T value) {
        super();

        this.value = value;
        consumed = new AtomicBoolean(false);
    }

    /**
     ** Returns the wrapped value.
     **/
    public final T getValue() {
        return this.value;
    }

    /**
     ** Takes the value only once, it returns true if already taken.
     **/
    public final boolean markConsumed() {
        // getAndSet is atomic, so if two callers race only one sees false. For example, the first
        // call returns false and every later call returns true.
        return consumed.getAndSet(true);
    }
}
