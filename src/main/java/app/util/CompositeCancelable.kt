package app.util

import java.util.concurrent.CopyOnWriteArraySet

class CompositeCancelable() : Disposable {
    /**
     * Copy-on-write lets cancel iterate a snapshot while other threads add; duplicates are
     * ignored.
     */
    val cancelables: CopyOnWriteArraySet<Disposable> = CopyOnWriteArraySet()

    constructor(vararg cancelables: Disposable) : this() {
        this.cancelables.addAll(cancelables)
    }

    constructor(cancelables: Collection<Disposable>) : this() {
        this.cancelables.addAll(cancelables)
    }

    /**
     * Adds an item to this composite.
     */
    operator fun plus(cancelable: Disposable) {
        this.add(cancelable)
    }

    /**
     * Adds an item to this composite.
     * Returns `true` if this set did not already contain the specified element.
     */
    fun add(cancelable: Disposable) = this.cancelables.add(cancelable)

    /**
     * Entries are kept, so a second cancel calls each one again; cancelAndClear drops them.
     */
    override fun cancel() {
        for (cancelable in cancelables) {
            cancelable.cancel()
        }
    }

    fun cancelAndClear() {
        for (cancelable in cancelables) {
            cancelable.cancel()
        }
        // Items added during the loop above miss the snapshot, so they are cleared without being
        // cancelled.
        cancelables.clear()
    }
}
