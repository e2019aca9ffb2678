/*
 * Runs one session log. When run, it builds a NORMAL log from the attribute snapshot, the
 * removed-key set and the values given at construction, using the handler's report server, and
 * hands the log to LogDispatcher. Any error is logged through InternalLogConfig.logger and is not
 * rethrown.
 */
package app.logging.nelo

import app.logging.Log2
import app.logging.LogReporter
import app.logging.LogType
import nelo.broadcast.LogDispatcher
import nelo.core.LogLevel
import nelo.internal.InternalLogConfig

class SessionLogTask : Runnable {
    /**
     * The map and set are stored as given. NeloLogHandler.sendSessionLog passes newly made copies,
     * so later attribute changes on the handler do not reach this task.
     */
    constructor(
        map: Map<String, Any>,
        set: Set<String>,
        neloLogHandler: NeloLogHandler,
        timeStamp: Long?,
        localAttributes: Map<String, Any>,
        logLevel: LogLevel,
        message: String
    ) {
        this.map = map
        this.set = set
        this.neloLogHandler = neloLogHandler
        this.timeStamp = timeStamp
        this.localAttributes = localAttributes
        this.logLevel = logLevel
        this.message = message
    }

    override fun run() {
        try {
            // Session logs carry no throwable, so null is passed.
            var logEvent: Log2 = LogReporter
                .createLog(
                    neloLogHandler.getReportServer(),
                    LogType.NORMAL,
                    map,
                    set,
                    timeStamp,
                    localAttributes,
                    logLevel,
                    message,
                    null
                )
            LogDispatcher.dispatch(logEvent)
        } catch (error: Throwable) {
            InternalLogConfig.logger.log(
                "addTrackEventTask, handleSessionLog error",
                error
            )
        }
    }

    private val map: Map<String, Any>
    private val set: Set<String>
    private val neloLogHandler: NeloLogHandler
    private val timeStamp: Long?
    private val localAttributes: Map<String, Any>
    private val logLevel: LogLevel
    private val message: String
}
