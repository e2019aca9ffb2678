/*
 * STAND-IN (the log/crash SDK's core, which the tree lacks): the SDK's own log of what it does,
 * handed to a log handler (Logcat); the SDK's parts call it through InternalLogConfig.logger.
 */
package nelo.internal

import app.logging.nelo.LogHandler
import nelo.core.LogLevel

open class InternalLog(protected val handler: LogHandler) {
    open fun log(level: LogLevel, message: String, throwable: Throwable?, localAttributes: Map<String, Any>, time: Long?) {
        handler.handleLog(level, message, throwable, localAttributes, time)
    }

    fun log(message: String, throwable: Throwable? = null) = log(LogLevel.DEBUG, message, throwable, emptyMap(), null)

    fun info(message: String, throwable: Throwable? = null) = log(LogLevel.INFO, message, throwable, emptyMap(), null)

    fun warn(message: String, throwable: Throwable? = null) = log(LogLevel.WARN, message, throwable, emptyMap(), null)

    fun error(message: String, throwable: Throwable? = null) = log(LogLevel.ERROR, message, throwable, emptyMap(), null)

    companion object {
        fun info(logger: InternalLog?, message: String, throwable: Throwable? = null) {
            logger?.info(message, throwable)
        }

        fun warn(logger: InternalLog?, message: String, throwable: Throwable? = null) {
            logger?.warn(message, throwable)
        }

        fun error(logger: InternalLog?, message: String, throwable: Throwable? = null) {
            logger?.error(message, throwable)
        }
    }
}
