package app.media

import app.scheduler.subscribeBlockCompletable
import app.util.MapStore
import app.util.SimpleHashMap
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Reads and writes go to an in-memory copy, and writes are copied back to baseMap on a background
 * scheduler.
 */
internal class AsyncPreferenceMap(private val baseMap: MapStore<String, String>) : MapStore<String, String> {
    private val lock = Any()
    private val map = SimpleHashMap<String, String>()
    private val isInitialized = AtomicBoolean(false)
    private val isSyncScheduled = AtomicBoolean(false)
    var onSyncCallback: (() -> Unit)? = null

    init {
        // Loading starts in the background. get, put and toPairList also call ensureLoaded, so
        // whichever runs first does the copy.
        subscribeBlockCompletable {
            ensureLoaded("init")
        }
    }

    override fun clear() {
        synchronized(lock) {
            baseMap.clear()
            map.clear()
        }
    }

    override fun get(key: String): String? {
        ensureLoaded("get")
        synchronized(lock) {
            return map[key]
        }
    }

    private fun ensureLoaded(from: String) {
        // getAndSet, under the lock, copies baseMap in only once and before any read or write.
        synchronized(lock) {
            if (isInitialized.getAndSet(true)) return
            map.copyFrom(baseMap)
        }

    }

    override fun put(key: String, value: String?) {
        // Writing the sync key flushes pending changes to the base map right away.
        if (key == SYNC_KEY) {
            // The sync key is never stored; it only triggers an immediate write-back.
            scheduleSync(true)
            return
        }
        ensureLoaded("put")
        synchronized(lock) {
            map.put(key, value)
        }
        scheduleSync()
    }

    private fun scheduleSync(immediate: Boolean = false) {
        if (immediate) {
            synchronized(lock) {
                baseMap.copyFrom(map)
                isSyncScheduled.set(false)
                onSyncCallback?.invoke()
            }
        } else {
            // Batches writes so that only one background sync is pending at a time. The flag is
            // cleared inside the sync, so later writes schedule another.
            if (isSyncScheduled.compareAndSet(false, true)) {
                subscribeBlockCompletable {
                    scheduleSync(true)
                }
            }
        }
    }

    override fun toPairList(): List<Pair<String, String>> {
        ensureLoaded("entries")
        synchronized(lock) {
            return map.toPairList()
        }
    }

    companion object {
        const val SYNC_KEY = "AsyncPreferenceMap.SYNC"
    }
}
