/*
 * Inline helpers over lists and maps for searching, folding, iterating, filtering map values,
 * removing in place and making read-only copies. The list loops read size once and use get(index),
 * so they create no iterator. A callback that resizes the list during a loop would push the index
 * past the end or skip elements.
 */
package app.imageloader

import java.util.Collections

/**
 * Returns the first non-null transform result and stops there; an empty list, or one where every
 * result is null, gives null.
 */
internal inline fun <T, R : Any> List<T>.firstNotNullOf(transform: (T) -> R?): R? {
    forEach { element ->
        val result = transform(element)
        if (result != null) return result
    }
    return null
}


/**
 * Passes acc through operation for each element in order, and an empty list returns initial
 * unchanged; the index is not passed to operation.
 */
internal inline fun <T, R> List<T>.foldIndexed(initial: R, operation: (R, T) -> R): R {
    var acc = initial
    val size = size
    for (index in 0 until size) {
        acc = operation(acc, get(index))
    }
    return acc
}


internal inline fun <T> List<T>.forEachIndexed(action: (index: Int, T) -> Unit) {
    val size = size
    for (index in 0 until size) {
        action(index, get(index))
    }
}


internal inline fun <T> List<T>.forEach(action: (T) -> Unit) {
    val size = size
    for (index in 0 until size) {
        action(get(index))
    }
}


/**
 * Keeps only entries whose transform result is non-null, under the same key; LinkedHashMap
 * preserves the source iteration order.
 */
internal inline fun <K, V, R : Any> Map<K, V>.mapNotNullValues(transform: (Map.Entry<K, V>) -> R?): Map<K, R> {
    val result = LinkedHashMap<K, R>()
    this.forEach { entry ->
        transform(entry)?.let { result.put(entry.key, it) }
    }
    return result
}


/**
 * Example: for [a, b, c] where a and b match, index 0 removes a (offset 1), index 1 maps to i=0
 * and removes b (offset 2), and index 2 maps to i=0 and checks c.
 */
internal inline fun <T> MutableList<T>.removeIfMatching(predicate: (T) -> Boolean) {
    var offset = 0
    val size = size
    for (index in 0 until size) {
        // Shift the index back by the number of elements already removed.
        val i = index - offset
        if (predicate(get(i))) {
            removeAt(i)
            offset++
        }
    }
}

/**
 * Empty and one-element lists get stdlib immutable results; larger lists are copied into a new
 * ArrayList before wrapping, so later changes to the source do not show through.
 */
internal inline fun <T> List<T>.immutableList(): List<T> {
    return when (size) {
        0 -> emptyList()
        1 -> listOf(this[0])
        else -> Collections.unmodifiableList(ArrayList(this))
    }
}


internal inline fun <K, V> Map<K, V>.immutableMap(): Map<K, V> {
    return when (size) {
        0 -> emptyMap()
        1 -> {
            // The only entry is read through the iterator because Map has no index access.
            val (key, value) = this.entries.iterator( ).next( )
            Collections.singletonMap(key, value)
        }
        else -> Collections.unmodifiableMap(LinkedHashMap(this))
    }
}
