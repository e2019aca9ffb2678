/*
 * STAND-IN (the log/crash SDK's core, which the tree lacks): what takes a logger's logs (Logcat, the
 * log collector) and the attributes added to each.
 */
package app.logging.nelo

import nelo.core.LogLevel

interface LogHandler {
    fun handleLog(level: LogLevel, message: String, throwable: Throwable?, localAttributes: Map<String, Any>, timeStamp: Long?)

    fun addAttribute(key: String, value: String?)

    fun getAttribute(key: String): String?

    fun removeAttribute(key: String)
}
