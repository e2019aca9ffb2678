/*
 * Tests two races in AsyncPreferenceMap, which loads its stored map on RxJava's IO scheduler. Each
 * test sends that scheduler to a single-thread executor and first queues a task that waits on a
 * latch, so the background load cannot start until the test releases it. The first test reads
 * while a write-back holds the map; the second writes before the load runs. tearDown resets the
 * RxJava hooks and stops the executor.
 */
package co.evlera.zenvarex.player

import app.media.AsyncPreferenceMap
import app.util.SimpleHashMap
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AsyncPreferenceMapTest {
    /**
     * A single thread runs tasks in order, so the map's load waits behind the latch task.
     */
    private val background = Executors.newSingleThreadExecutor()

    @After fun tearDown() {
        RxJavaPlugins.reset()
        background.shutdownNow()
    }

    /**
     * The background load is held back until a write-back is running, then let go; the read made
     * while the write-back still holds the map must still see the stored value.
     */
    @Test fun aReadWhileTheBackgroundLoadStartsSeesTheStoredValues() {
        val go = CountDownLatch(1)
        // Occupies the only thread until the latch opens.
        background.execute { go.await() }
        // Set before the map is built, so the map's load is queued on the blocked executor.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.from(background) }
        val map = AsyncPreferenceMap(SimpleHashMap<String, String>().apply { put("volume", "7") })
        var seen: String? = null
        // Called during the write-back: it releases the load, sleeps 300 ms to let the load start,
        // then reads while the write-back is still under way.
        map.onSyncCallback = {
            go.countDown()
            Thread.sleep(300)
            seen = map["volume"]
        }

        // Writing SYNC_KEY starts the write-back. seen is already set when put returns, so the
        // callback runs within this call.
        map.put(AsyncPreferenceMap.SYNC_KEY, "")
        // The read must see the stored value even with the load just started.
        assertEquals("7", seen)
    }

    @Test fun aWriteBeforeTheBackgroundLoadIsKept() {
        val go = CountDownLatch(1)
        background.execute { go.await() }
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.from(background) }
        val stored = SimpleHashMap<String, String>().apply { put("volume", "7") }
        val map = AsyncPreferenceMap(stored)

        // Written while the load is still held back.
        map.put("volume", "8")
        go.countDown()
        // An empty task submitted after the load completes only after it, so get() waits until the
        // load has run.
        background.submit {}.get()
        assertEquals("8", map["volume"])
        // The write survives the load in the map and also reaches the stored map.
        assertEquals("8", stored["volume"])
    }
}
