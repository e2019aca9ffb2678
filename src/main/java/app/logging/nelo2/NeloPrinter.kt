/*
 * Forwards log messages and error reports to the Logger2 held in nelo, dropping them while nelo is
 * null. Calls to initialize and logWithAttributes that arrive too early are stored in pendingQueue
 * under a fixed key. setEnabled(true) runs the stored calls, and a successful initialize replays
 * the stored attributes. initialize tries NeloWrapper first and falls back to LegacyNeloWrapper.
 * Most state changes take this object's monitor.
 */
package app.logging.nelo2

import android.app.Application
import android.util.Log
import androidx.collection.SparseArrayCompat
import androidx.collection.forEach
import app.util.LanguageUtils
import com.naver.prismplayer.nativesupport.NativeSupport
import app.logging.nelo2.Logger.LoggerInterface
import ui.Player2

object NeloPrinter : LoggerInterface {

    override fun log(priority: Int, tag: String, message: String, e: Throwable?) {
        // Messages are not queued; while nelo is null they are lost.
        val nelo = this.nelo ?: return
        val defaultLocation = "log"
        // pendingLocation is one-shot: set it to "player" and the next message uses it, then the
        // one after goes back to "log".
        val location = pendingLocation ?: defaultLocation
        pendingLocation = null
        nelo.log(priority, tag, message, location, e)
    }

    fun reportError(errorCode: String, location: String, message: String, e: Throwable? = null) {
        // The report methods pass location in the tag position and errorCode in the position where
        // log passes the location.
        nelo?.log(Logger.ERROR, location, message, errorCode, e)
    }

    fun reportWarning(errorCode: String, location: String, body: String) {
        nelo?.log(Logger.WARN, location, body, errorCode)
    }

    fun reportInfo(errorCode: String, location: String, body: String) {
        nelo?.log(Logger.INFO, location, body, errorCode)
    }

    fun reportDebug(errorCode: String, location: String, body: String) {
        nelo?.log(Logger.DEBUG, location, body, errorCode)
    }

    const val TAG = "NELO"

    // Keys of the actions deferred in pendingQueue.
    const val PENDING_INITIALIZE = 1
    /**
     * SparseArrayCompat.put replaces any earlier entry for the same key. So if logWithAttributes
     * is called twice before nelo exists, only the second call is replayed.
     */
    const val PENDING_ATTRIBUTES = 2

    var pendingLocation: String? = null

    @Volatile
    var nelo: Logger2? = null

    /**
     * Reads under the same monitor that setEnabled and initialize use.
     */
    val isEnabled: Boolean @Synchronized get() = enabled

    val config = LogStorage

    /**
     * Starts true, so initialize runs at once unless setEnabled(false) came first.
     */
    private var enabled = true

    // Actions deferred until NELO is enabled or initialized.
    val pendingQueue = SparseArrayCompat<() -> Unit>()

    fun logWithAttributes(vararg attributes: Pair<String, String>) {
        // nelo is volatile, so it is read without the lock first. It is read again under the lock
        // because initialize assigns nelo while holding that monitor. This stops an action being
        // queued just after nelo was set.
        val current = nelo ?: synchronized(this) {
            nelo ?: run {
                pendingQueue.put(PENDING_ATTRIBUTES, { logWithAttributes(*attributes) })
                return
            }
        }
        current.logWithAttributes(*attributes)
    }

    fun setEnabled(enabled: Boolean) {
        // Pending actions are copied and cleared under the lock, then run outside it. The actions
        // call initialize or logWithAttributes, which take the lock themselves.
        var queueItem: SparseArrayCompat<() -> Unit>? = null
        synchronized(this) {
            this.enabled = enabled
            if (enabled && !pendingQueue.isEmpty()) {
                queueItem = pendingQueue.clone()
                pendingQueue.clear()
            }
        }
        // drainQueue ignores null. SparseArrayCompat iterates keys in ascending order, so
        // PENDING_INITIALIZE (1) runs before PENDING_ATTRIBUTES (2).
        drainQueue(queueItem)
        queueItem = null
        // Run actions that were queued while the first batch was running.
        synchronized(this) {
            // Here enabled is the parameter, not the field. This second pass picks up actions
            // queued while the first batch ran, such as a logWithAttributes that re-queued itself
            // because nelo was still null. Only one extra pass is made.
            if (enabled && !pendingQueue.isEmpty()) {
                queueItem = pendingQueue.clone()
                pendingQueue.clear()
            }
        }
        drainQueue(queueItem)
    }

    @Synchronized
    fun initialize(application: Application, appName: String, appVersion: String, playerId: String, country: String?) {
        // While disabled, the call is stored and replaces any earlier stored initialize.
        if (!enabled) {
            pendingQueue.put(PENDING_INITIALIZE, { initialize(application, appName, appVersion, playerId, country) })
            return
        }
        // The country decides which getKey ids are used. Any failure here, including from
        // sanitizeTag, logs a warning and returns with nelo unchanged.
        val (projectName, nickname) = try {
            (if (LanguageUtils.isJapaneseLanguage(country)) NativeSupport.getKey(application, 103) else NativeSupport.getKey(application, 101)) to Player2.Instance.versionName().sanitizeTag(application)
        } catch (e: Throwable) {
            Log.w(TAG, "Failed to get key.", e)
            return
        }
        // Kept so that if both wrappers fail, the warning reports the first failure.
        var firstError: Throwable? = null
        nelo = try {
            // A null key fails the !! and is caught, which sends control to the legacy fallback.
            NeloWrapper(projectName!!, (if (!LanguageUtils.isJapaneseLanguage(country)) NativeSupport.getKey(application, 100) else NativeSupport.getKey(application, 102))!!, nickname, appName, appVersion, playerId)
        } catch (e: Throwable) {
            firstError = e
            null
        }
        if (nelo != null) {
            Log.i(TAG, (if (LanguageUtils.isJapaneseLanguage(country)) "LINE" else "NAVER") + " NELO 1.x activated.")
            replayPendingAttributes()
            return
        }
        // Reached only when NeloWrapper construction threw.
        nelo = try {
            LegacyNeloWrapper(application, projectName!!, nickname, appName, appVersion, playerId)
        } catch (e: Throwable) {
            Log.w(TAG, "NELO deactivated.", firstError ?: e)
            null
        }
        if (nelo != null) {
            Log.i(TAG, (if (LanguageUtils.isJapaneseLanguage(country)) "LINE" else "NAVER") + " NELO 0.x activated.")
            replayPendingAttributes()
        }
    }

    /**
     * The queue is cleared first, so setEnabled(true) finds nothing to run. Then the one-shot
     * location and the logger instance are dropped.
     */
    fun reset() {
        synchronized(this) {
            pendingQueue.clear()
        }
        setEnabled(true)
        pendingLocation = null
        nelo = null
    }

    private fun replayPendingAttributes() {
        // The entry is removed before it runs, so the replay happens once. If nelo is set by then,
        // the action logs directly instead of re-queueing.
        val action = pendingQueue.get(PENDING_ATTRIBUTES) ?: return
        pendingQueue.remove(PENDING_ATTRIBUTES)
        action()
    }

    private fun drainQueue(queue: SparseArrayCompat<() -> Unit>?) {
        queue?.forEach { _, action -> action() }
    }
}
