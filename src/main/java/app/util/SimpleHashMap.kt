/*
 * HashMap-backed MapStore in which a null value removes the key, so get returns null for both
 * absent and cleared keys.
 */
package app.util

class SimpleHashMap<K : Any, V : Any> : MapStore<K, V> {

    private val map = hashMapOf<K, V>()

    override fun put(key: K, value: V?) {
        if (null == value) {
            map.remove(key)
            return
        }
        map[key] = value
    }

    override fun clear() {
        map.clear()
    }

    override fun get(key: K): V? = map[key]

    /**
     * Builds a new list of pairs, so later changes to the map don't alter it.
     */
    override fun toPairList(): List<Pair<K, V>> = this.map.entries.map { it.key to it.value }
}
