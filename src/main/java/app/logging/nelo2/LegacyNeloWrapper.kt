/*
 * Forwards log entries and key-value attributes to a named NeloLog instance, doing all library
 * work on one lazily started HandlerThread. The constructor initializes the instance and sets app
 * name, version and player id as custom fields; log and setAttributes then hand their work to that
 * same thread. Each entry point runs its block inline when already on that thread and otherwise
 * posts it, so the FIFO queue runs setup before later calls and keeps calls in order. Every
 * library failure is caught and dropped.
 */
package app.logging.nelo2

import android.app.Application
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.util.Log
import com.navercorp.nelo2.android.HTTPSFactory
import com.navercorp.nelo2.android.NeloLog

class LegacyNeloWrapper(
    application: Application,
    reportServer: String,
    projectVersion: String,
    appName: String,
    appVersion: String,
    playerId: String,
) : Logger2 {
    private val thread by lazy { HandlerThread("LoggerThread").apply { start() } }
    private val handler by lazy { Handler(thread.looper) }

    init {
        // Throws IllegalStateException on the caller's thread when the named instance is already
        // initialized, before any work is posted.
        check(!NeloLog.isInit(INSTANCE_NAME))
        var block: () -> Unit = {
            runCatching {
                NeloLog.initWithInstanceName(
                    INSTANCE_NAME,
                    application,
                    reportServer,
                    HTTPSFactory(),
                    LOG_INSTANCE_NAME,
                    projectVersion
                )
                NeloLog.putCustomMessage(INSTANCE_NAME, "AppName", appName)
                NeloLog.putCustomMessage(INSTANCE_NAME, "AppVersion", appVersion)
                NeloLog.putCustomMessage(INSTANCE_NAME, "PlayerId", playerId)
            }
        }
        // Reading thread.looper starts the lazy thread; from any other thread the setup is only
        // queued, so the constructor can return before initialization finishes.
        if (Looper.myLooper() == thread.looper) block()
        else handler.post(block)
    }

    // Runs the block on the logger thread, swallowing any failure.
    private inline fun runSafely(crossinline block: Logger2.() -> Unit) {
        var safeBlock: () -> Unit = { runCatching { this.block() } }
        if (Looper.myLooper() == thread.looper) safeBlock()
        else handler.post(safeBlock)
    }

    override fun log(priority: Int, tag: String, message: String, errorCode: String, exception: Throwable?) {
        var block: () -> Unit = {
            runCatching {
                // Tag is a shared custom field set just before the entry; running both on the
                // single logger thread keeps it paired with this entry.
                NeloLog.putCustomMessage(INSTANCE_NAME, "Tag", tag)
                when (priority) {
                    Log.DEBUG -> NeloLog.debugWithInstanceName(
                        INSTANCE_NAME,
                        exception,
                        errorCode,
                        message
                    )

                    Log.INFO -> NeloLog.infoWithInstanceName(INSTANCE_NAME, exception, errorCode, message)

                    Log.WARN -> NeloLog.warnWithInstanceName(INSTANCE_NAME, exception, errorCode, message)

                    Log.ERROR -> NeloLog.errorWithInstanceName(INSTANCE_NAME, exception, errorCode, message)

                    Log.ASSERT -> NeloLog.fatalWithInstanceName(INSTANCE_NAME, exception, errorCode, message)
                }
                // Only ERROR (6) and ASSERT (7) trigger an immediate flush; DEBUG through WARN do
                // not.
                if (priority >= Log.ERROR) {
                    NeloLog.flush(INSTANCE_NAME)
                }
            }
        }
        if (Looper.myLooper() == thread.looper) block()
        else handler.post(block)
    }

    override fun setAttributes(vararg attributes: Pair<String, String?>) {
        var block: () -> Unit = {
            runCatching {
                // A null value removes the key, so ("PlayerId" to null) clears that field, while a
                // non-null value overwrites it.
                attributes.forEach { (key, value) ->
                    if (value == null) NeloLog.removeCustomMessage(INSTANCE_NAME, key)
                    else NeloLog.putCustomMessage(INSTANCE_NAME, key, value)
                }
            }
        }
        if (Looper.myLooper() == thread.looper) block()
        else handler.post(block)
    }

    companion object {
        const val LOG_INSTANCE_NAME = "neonplayer-android"
        const val INSTANCE_NAME = "neonplayer-android"
    }
}
