/*
 * Keeps at most capacity elements, evicting the oldest on overflow.
 */
package app.util

import java.util.ArrayDeque

class BoundedQueue<E>(val capacity: Int) : ArrayDeque<E>() {
    override val size: Int get() = super.size

    override fun add(element: E): Boolean {
        if (capacity == 0) {
            return true
        }

        // Example: capacity 2 holding [a, b] plus c gives [b, c]; capacity 0 stores nothing.
        if (size == capacity) {
            remove()
        }

        return super.add(element)
    }

    operator fun BoundedQueue<E>.plusAssign(element: E) {
        this.add(element)
    }

    override fun offer(element: E): Boolean = add(element)
}
