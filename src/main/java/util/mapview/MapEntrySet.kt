/*
 * Routes the final contains and remove through matchesEntry and removeEntry, which subclasses
 * override to define membership and removal.
 */
package util.mapview

abstract class MapEntrySet<E : Map.Entry<K, V>, K, V> : AbstractMutableSet<E>() {
    final override operator fun contains(element: E): Boolean {
        return containsEntry(element)
    }

    fun containsEntry(element: E): Boolean = matchesEntry(element)

    open fun removeEntry(entry: Map.Entry<*, *>): Boolean {
        return super.remove(entry as E)
    }

    final override fun remove(element: E): Boolean {
        return removeEntry(element)
    }

    abstract fun matchesEntry(entry: Map.Entry<K, V>): Boolean
}
