/*
 * STAND-IN (the vendor's log/crash SDK, whose core the tree lacks): the entry the app starts in
 * co/evlera/zenvarex/nelo/NeloInitializer.kt. Given a collector address and a project name, it starts
 * the SDK's parts that the tree has: a log handler (NeloLogHandler) whose logs go through the SDK's
 * queue and buffer to <host>api/v1/logs (the backend stand-in serves it), a first log for the session,
 * and the crash report: an uncaught exception becomes a crash log that the SDK's crash dialog
 * (CrashReportDialog) offers to send. Without them (Keybox absent and no setting) it stays off.
 */
package logging

import android.content.Intent
import app.cyvevik.logging.TrackEventQueue
import app.logging.nelo.LogcatLogHandler
import app.logging.nelo.NeloLogHandler
import com.naver.nelo.sdk.android.crash.BrokenInfo
import com.naver.nelo.sdk.android.crash.CrashReportDialog
import java.util.concurrent.ConcurrentHashMap
import nelo.broadcast.FlushBroadcastReceiver
import nelo.broadcast.NetworkChangeReceiver
import nelo.core.AppContextProvider
import nelo.core.LogLevel
import nelo.internal.InternalLog
import nelo.internal.InternalLogConfig

object App {
    @Volatile private var handler: NeloLogHandler? = null
    private var started = false

    class Config(
        private val host: String?,
        private val projectName: String?,
        private val projectVersion: String,
    ) {
        fun start() {
            val host = host?.takeIf { it.isNotBlank() } ?: return
            val projectName = projectName?.takeIf { it.isNotBlank() } ?: return
            val handler = NeloLogHandler(
                reportServer = host.trimEnd('/') + "/api/v1/logs",
                attributesToAdd = ConcurrentHashMap(mapOf<String, Any>("projectName" to projectName, "projectVersion" to projectVersion)),
                attributesToRemove = ConcurrentHashMap.newKeySet(),
                delegate = LogcatLogHandler(),
            )
            App.handler = handler
            synchronized(App) {
                if (!started) {
                    started = true
                    LogcatLogHandler.addDefaultIgnoredClasses()
                    TrackEventQueue.init()
                    NetworkChangeReceiver.prepare()
                    NetworkChangeReceiver.addListener(FlushOnConnect)
                    CrashReporter.previous = Thread.getDefaultUncaughtExceptionHandler()
                    Thread.setDefaultUncaughtExceptionHandler(CrashReporter)
                }
            }
            handler.sendSessionLog(LogLevel.INFO, "Session start", emptyMap(), null)
        }
    }

    /** Logs that waited for a network are sent once the device is connected. */
    private object FlushOnConnect : NetworkChangeReceiver.OnNetworkChangeListener {
        override fun onConnected() = FlushBroadcastReceiver.sendFlush()

        override fun onDisconnected() {}
    }

    /** Turns an uncaught exception into a crash log and shows the crash dialog, which sends it on OK. */
    private object CrashReporter : Thread.UncaughtExceptionHandler {
        var previous: Thread.UncaughtExceptionHandler? = null

        override fun uncaughtException(thread: Thread, error: Throwable) {
            runCatching { report(error) }.onFailure { InternalLog.error(InternalLogConfig.logger, "crash report failed", it) }
            previous?.uncaughtException(thread, error)
        }

        private fun report(error: Throwable) {
            val handler = handler ?: return
            val context = AppContextProvider.context
            val info = BrokenInfo().apply {
                throwable = error
                log = handler.buildCrashEvent(error.toString(), error)
                dialogTitle = context.applicationInfo.loadLabel(context.packageManager).toString()
                dialogText = "The app stopped because of an error. Send the crash report?\n\n$error"
            }
            context.startActivity(
                Intent(context, CrashReportDialog::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra(CrashReportDialog.BROKEN_INFO, info)
            )
        }
    }
}
