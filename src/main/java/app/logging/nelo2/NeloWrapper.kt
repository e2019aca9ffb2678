/*
 * Sends log calls to an InternalLog reporter at DEBUG level, all on one background HandlerThread.
 * Construction tags the reporter with app name, app version and player id. Every reporter use goes
 * through runSafely, which runs work inline on that thread and otherwise posts it to the thread's
 * Handler.
 */
package app.logging.nelo2

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import report.InternalLog
import logcommon.AppContextProvider
import logcommon.LogLevel

class NeloWrapper(reportServer: String, txtToken: String, projectVersion: String, appName: String, appVersion: String, playerId: String) : Logger2 {

    private val reporter: InternalLog = InternalLog
        .Builder(reportServer, txtToken, projectVersion)
        .setLevel(LogLevel.DEBUG)
        .build()

    /**
     * This is started on first use, and init calls runSafely, which reads thread.looper, so the
     * thread starts during construction.
     */
    private val threadLazy: Lazy<HandlerThread> = lazy { HandlerThread("DefaultNeloWrapperThread").apply { start() } }

    private val handlerLazy: Lazy<Handler> = lazy { Handler(thread.looper) }

    private val handler: Handler by handlerLazy

    private val thread: HandlerThread by threadLazy

    init {
        runSafely {
            reporter.run {
                putAttribute("AppName", appName)
                putAttribute("AppVersion", appVersion)
                putAttribute("PlayerId", playerId)
            }
        }
    }

    private fun runSafely(block: Logger2.() -> Unit) {
        // Failures inside the block are swallowed, also when it runs later on the logging thread.
        val safeBlock = {
            try {
                block()
            } catch (e: Throwable) {
            }
        }
        // When the caller is already on the logging thread, the work runs at once instead of
        // queueing behind the current message.
        if (Looper.myLooper() == thread.looper) {
            safeBlock()
            return
        }
        // The Handler runs posted blocks one at a time, in the order they were posted.
        handler.post(safeBlock)
    }

    override fun log(priority: Int, tag: String, message: String, errorCode: String, throwable: Throwable?) {
        runSafely {
            val params = buildErrorAttributes(tag, errorCode)
            // android.util.Log: DEBUG(3)/INFO(4)/WARN(5)/ERROR(6)/ASSERT(7)
            when (priority) {
                3 -> reporter.debug(message, throwable, params)
                4 -> reporter.info(message, throwable, params)
                5 -> reporter.warning(message, throwable, params)
                6 -> reporter.error(message, throwable, params)
                7 -> reporter.wtf(message, throwable, params)
            }
            // Priorities outside 3..7 report nothing, but any priority of 6 or more still calls
            // flush.
            if (priority >= 6) AppContextProvider.flush()
        }
    }

    override fun addAttributes(vararg attributes: Pair<String, String>) = runSafely {
        attributes.forEach { (key, value) ->
            reporter.addKey(key)
            value?.let { reporter.putAttribute(key, it) }
        }
    }

    private fun buildErrorAttributes(tag: String, errorCode: String) = mapOf("errorCode" to errorCode, "Tag" to tag)
}
