/*
 * STAND-IN (not the vendor's log/crash SDK, whose core the tree lacks): the entry the app starts in
 * co/evlera/zenvarex/nelo/NeloInitializer.kt. Given a collector address and a project name it reports
 * each uncaught crash to <host>api/v1/logs (served by the backend stand-in) before the process's own
 * handler runs; without them (Keybox absent) it stays off.
 */
package logging

import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONObject

object App {
    class Config(
        private val host: String?,
        private val projectName: String?,
        private val projectVersion: String,
    ) {
        fun start() {
            val host = host?.takeIf { it.isNotBlank() } ?: return
            val projectName = projectName?.takeIf { it.isNotBlank() } ?: return
            val previous = Thread.getDefaultUncaughtExceptionHandler()
            Thread.setDefaultUncaughtExceptionHandler { thread, error ->
                runCatching { report(host, projectName, error) }
                previous?.uncaughtException(thread, error)
            }
        }

        private fun report(host: String, projectName: String, error: Throwable) {
            val body = JSONObject()
                .put("projectName", projectName)
                .put("projectVersion", projectVersion)
                .put("logLevel", "FATAL")
                .put("body", error.toString())
                .put("stackTrace", error.stackTraceToString())
            val connection = URL(host.trimEnd('/') + "/api/v1/logs").openConnection() as HttpURLConnection
            try {
                connection.requestMethod = "POST"
                connection.doOutput = true
                connection.connectTimeout = TIMEOUT_MS
                connection.readTimeout = TIMEOUT_MS
                connection.setRequestProperty("Content-Type", "application/json")
                connection.outputStream.use { it.write(body.toString().toByteArray()) }
                connection.responseCode
            } finally {
                connection.disconnect()
            }
        }
    }

    private const val TIMEOUT_MS = 3000
}
