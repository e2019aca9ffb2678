/*
 * STAND-IN (the log/crash SDK's core, which the tree lacks): the SDK's sender. Each log is kept in the
 * SDK's buffer (the events of NeloDataContentProvider), then sent: one POST of its attributes as JSON
 * to the log's project URL (the log collector; here the backend stand-in's /api/v1/logs). A log the
 * collector took, or refused, leaves the buffer; one whose send failed stays for the next flush.
 */
package nelo.broadcast

import android.content.ContentValues
import android.net.Uri
import app.logging.Log2
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executors
import nelo.core.AppContextProvider
import nelo.internal.InternalLog
import nelo.internal.InternalLogConfig

object LogDispatcher {
    private const val TIMEOUT_MS = 10_000

    private val sender = Executors.newSingleThreadExecutor { Thread(it, "Nelo.SendThread").apply { isDaemon = true } }

    private val resolver get() = AppContextProvider.context.contentResolver

    private val events: Uri
        get() = Uri.parse("content://${AppContextProvider.context.packageName}.NeloDataContentProvider/events")

    /** Keeps [log] and sends the buffered logs. */
    fun dispatch(log: Log2) {
        addLog(log)
        send()
    }

    /** Keeps [log] in the buffer until the next send. */
    fun addLog(log: Log2) = sender.execute {
        resolver.insert(events, ContentValues().apply {
            put("data", log.toJsonString())
            put("url", log.projectUrl)
            put("log_type", log.logType.ordinal)
            put("upload_mark", 0)
            put("created_at", log.time)
        })
    }

    fun send() = flush()

    /** Sends the buffered logs. */
    fun flush() = sender.execute { sendBuffered() }

    /** Sends the buffered logs, then drops those that could not be sent. */
    fun flushAndClear() = sender.execute {
        sendBuffered()
        resolver.delete(events, "upload_mark = 0", null)
    }

    private fun sendBuffered() {
        val rows = resolver.query(events, arrayOf("_id", "data", "url"), "upload_mark = 0", null, "created_at")?.use { c ->
            buildList { while (c.moveToNext()) add(Triple(c.getLong(0), c.getString(1), c.getString(2))) }
        }.orEmpty()
        for ((id, data, url) in rows) {
            val row = arrayOf(id.toString())
            // taken for this send, so that a send from another of the app's processes leaves it
            if (resolver.update(events, ContentValues().apply { put("upload_mark", 1) }, "_id = ? AND upload_mark = 0", row) != 1) continue
            val code = runCatching { post(url, data) }
                .onFailure { InternalLog.warn(InternalLogConfig.logger, "sending a log to $url failed", it) }.getOrNull()
            if (code == null || code >= 500) {
                resolver.update(events, ContentValues().apply { put("upload_mark", 0) }, "_id = ?", row)
            } else {
                if (code >= 300) InternalLog.warn(InternalLogConfig.logger, "the log collector refused a log: $code")
                resolver.delete(events, "_id = ?", row)
            }
        }
    }

    private fun post(url: String, json: String): Int {
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.connectTimeout = TIMEOUT_MS
            connection.readTimeout = TIMEOUT_MS
            connection.setRequestProperty("Content-Type", "application/json")
            connection.outputStream.use { it.write(json.toByteArray()) }
            return connection.responseCode
        } finally {
            connection.disconnect()
        }
    }
}
