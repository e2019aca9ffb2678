package app.media

import android.util.LruCache
import app.util.MapStore

/**
 * [String], [String] 을 저장하는 [MapStore] 의 캐시 구현체
 *
 * - 캐시 크기 initialCapacity 정의 가능
 * - LRUCache 로 동작하여 캐시에 없는 데이타는 baseMap 으로부터 로드함
 *
 *
 * @param baseMap 데이타를 저장하는 내부저장소
 * @param initialCapacity 캐시 크기
 */
class CacheStringStore(baseMap: MapStore<String, String>, initialCapacity: Int = 20) : MapStore<String, String> {

    private val backingMap = baseMap
    private val cache = LruCache<String, String>(initialCapacity)

    override fun get(key: String): String? {
        // On a miss, the value is read from backingMap and cached. A null is never cached, so
        // absent keys query backingMap every time.
        return cache[key] ?: backingMap.get(key)?.let {
            cache.put(key, it)
            it
        }
    }

    override fun clear() {
        cache.evictAll()
        backingMap.clear()
    }

    override fun put(key: String, value: String?) {
        // A null value evicts the cached entry and is still written to backingMap.
        if (value == null) cache.remove(key)
        else cache.put(key, value)

        backingMap.put(key, value)
    }

    override fun toPairList(): List<Pair<String, String>> = backingMap.toPairList()


}
