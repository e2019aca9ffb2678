/*
 * Bounded set that keeps only the maxSize largest elements by natural order, stored in a TreeSet.
 * When full, add evicts the smallest element only if the new element is greater. addAll either
 * bulk-inserts or falls back to add for each element. Lookups, removals and iteration go straight
 * to the tree.
 */
package app.util

import java.util.TreeSet

class SortedLimitedSet<E : Comparable<E>>(private val maxSize: Int,
                                          private val tree: TreeSet<E> = sortedSetOf<E>()) : MutableSet<E> {

    init {
        require(maxSize > 0) { "'maxSize' must be positive. ${maxSize}" }
        // A supplied tree may already hold elements, but no more than maxSize.
        require(tree.size <= maxSize) { "Size of 'tree' must be less than or equal to 'maxSize'. size=${tree.size}, max=$maxSize." }
    }

    override val size: Int
        get() = tree.size

    override fun add(element: E): Boolean {
        if (tree.contains(element)) return false
        // Example with maxSize 3 holding {1, 4, 7}: adding 5 drops 1, giving {4, 5, 7}; adding 0
        // returns false and changes nothing.
        if (tree.isNotEmpty() && tree.size >= maxSize) {
            val lead = tree.first()
            return if (element > lead) {
                tree.pollFirst()
                tree.add(element)
            } else {
                false
            }
        }
        return tree.add(element)
    }

    override fun addAll(elements: Collection<E>): Boolean {
        if (elements.isEmpty()) {
            return false
        }
        // Duplicates are not subtracted from the size sum, so overlapping input only sends more
        // calls down the per-element path.
        return if (elements.size + tree.size <= maxSize) {
            tree.addAll(elements)
        } else {
            // map calls add on every element before reduce, so none is skipped; the result is true
            // if any add changed the set.
            elements.map {
                this.add(it)
            }.reduce { acc: Boolean, b: Boolean -> acc || b }
        }
    }

    override fun clear() {
        tree.clear()
    }

    override fun contains(element: E): Boolean = tree.contains(element)

    override fun containsAll(elements: Collection<E>): Boolean = tree.containsAll(elements)

    override fun isEmpty(): Boolean = tree.isEmpty()

    /**
     * Iterates in ascending order, smallest retained element first.
     */
    override fun iterator(): MutableIterator<E> = tree.iterator()

    override fun remove(element: E): Boolean = tree.remove(element)

    override fun removeAll(elements: Collection<E>): Boolean = tree.removeAll(elements)

    override fun retainAll(elements: Collection<E>): Boolean = tree.retainAll(elements)
}
