/*
 * Holds the arguments of one log call so the log can be built and sent later on a worker thread.
 * run passes them to LogReporter.createLog as a normal log and hands the result to LogDispatcher.
 */
package app.cyvevik.logging

import nelo.internal.InternalLog
import nelo.internal.InternalLogConfig
import nelo.core.LogLevel
import app.logging.LogReporter
import app.logging.LogType
import nelo.broadcast.LogDispatcher

internal class NeloLogRunnable(
    private val reportServer: String,
    private val copyAttrsAdd: Map<String, Any>,
    private val copyAttrsRemove: Set<String>,
    private val timestamp: Long?,
    private val localAttributes: Map<String, Any>,
    private val level: LogLevel,
    private val msg: String,
    private val throwable: Throwable?
) : Runnable {

    /**
     * Estimates the task's weight in characters for the memory accounting in both task queues. For
     * example, copyAttrsAdd {user=42}, localAttributes {screen=home} and msg "hello" give 6 + 10 +
     * 5 = 21; copyAttrsRemove and throwable are not counted.
     */
    fun estimateSize() : Long {
        var size = 0L

        copyAttrsAdd.forEach { (key, value) ->
            size += (key.length + "$value".length)
        }
        localAttributes.forEach { (key, value) ->
            size += (key.length + "$value".length)
        }

        size += msg.length

        return size
    }

    override fun run() {

        try {
            val copyLog = LogReporter.createLog(
                reportServer,
                LogType.NORMAL,
                copyAttrsAdd,
                copyAttrsRemove,
                timestamp,
                localAttributes,
                level,
                msg,
                throwable
            )

            LogDispatcher.dispatch(copyLog)
        } catch (e: Throwable) {
            InternalLog.error(InternalLogConfig.logger, "NeloLogRunnable, handleLog error", e)
        }
    }
}
