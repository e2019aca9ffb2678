/*
 * Minimal key/value store; copyFrom puts each of another store's pairs without clearing, so shared
 * keys are overwritten and other keys are kept.
 */
package app.util

interface MapStore<K : Any, V : Any> {

    fun put(key: K, value: V?)

    fun clear()

    operator fun get(key: K): V?

    fun copyFrom(map: MapStore<K, V>) {
        map.toPairList().forEach {
            this.put(it.first, it.second)
        }
    }

    fun toPairList(): List<Pair<K, V>>
}
