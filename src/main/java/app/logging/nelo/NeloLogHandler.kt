/*
 * Filters log calls by a minimum level, takes a snapshot of the handler's attributes, and queues
 * or dispatches a log built from that snapshot. Three shared collections hold the attributes:
 * attributesToAdd, attributesPre (whose values win when both hold a key) and attributesToRemove, a
 * key set passed along with every log. All reads and writes of these go through
 * synchronized(this). handleLog and sendSessionLog add the current SessionID and run later on
 * TrackEventQueue, while sendLog and sendCrashLog build a Log2 through LogReporter and hand it
 * straight to LogDispatcher.
 */
package app.logging.nelo

import app.logging.BasicInfoManager
import app.logging.Log2
import app.logging.LogReporter
import app.logging.LogType
import app.cyvevik.logging.NeloLogRunnable
import app.cyvevik.logging.TrackEventQueue
import nelo.broadcast.LogDispatcher
import nelo.core.LogLevel
import nelo.core.SessionMode
import nelo.internal.InternalLogConfig
import java.util.concurrent.ConcurrentHashMap

/**
 * attributesToRemove has no default and is changed in place, so the caller's set changes as
 * attributes are added and removed.
 */
class NeloLogHandler(
    private val reportServer: String,
    private var logLevel: LogLevel = LogLevel.DEBUG,
    private val attributesPre: ConcurrentHashMap<String, Any> = ConcurrentHashMap(),
    private val attributesToAdd: ConcurrentHashMap<String, Any> = ConcurrentHashMap(),
    private val attributesToRemove: MutableSet<String>,
    private val sessionMode: SessionMode = SessionMode.NONE,
    private val delegate: LogHandler? = null
) : LogHandler {

    companion object {
        private const val MAX_MESSAGE_LENGTH = 512000
    }

    override fun handleLog(
        level: LogLevel,
        message: String,
        throwable: Throwable?,
        localAttributes: Map<String, Any>,
        timeStamp: Long?
    ) {
        try {
            // The delegate sees every call first, including ones this handler then drops by level
            // or fails on.
            delegate?.handleLog(level, message, throwable, localAttributes, timeStamp)
            synchronized(this) {
                // Only a strictly lower priority is dropped; a log at exactly the configured level
                // passes.
                if (level.getPriority() < this.logLevel.getPriority()) {
                    InternalLogConfig.logger.log(
                        "The log's level is lower than the logger setting, ignored"
                    )
                } else {
                    var msg = message
                    if (msg.length > 512000) {
                        InternalLogConfig.logger.log(
                            "The msg is too long, maximum supported length $MAX_MESSAGE_LENGTH, msg Length: ${msg.length}"
                        )
                        // Keeps the first 512000 characters, so a 600000-character message is sent
                        // as 512000.
                        msg = msg.substring(0, 512000)
                    }
                    val tempAttributes = attributesToAdd.toMap().toMutableMap()
                    // Values from attributesPre overwrite those from attributesToAdd: with a=1 in
                    // attributesToAdd and a=2 in attributesPre, the log carries a=2.
                    tempAttributes.putAll(attributesPre)
                    val tempRemoved = HashSet(attributesToRemove)
                    // Overrides any SessionID attribute. If BasicInfoManager has none, !! throws,
                    // the outer catch logs it and no task is queued.
                    tempAttributes["SessionID"] =
                        BasicInfoManager.getAttribute("SessionID")!!
                    val task = NeloLogRunnable(
                        reportServer,
                        tempAttributes,
                        tempRemoved,
                        timeStamp,
                        localAttributes,
                        level,
                        msg,
                        throwable
                    )
                    TrackEventQueue.addTask(task)
                }
            }
        } catch (e: Throwable) {
            InternalLogConfig.logger.log("handleLog, handleLog error", e)
        }
    }

    override fun addAttribute(key: String, value: String?) {
        setAttribute(key, value, true)
    }

    /**
     * A null value is stored as the string "null". When adding, attributesPre is updated only if
     * it already holds the key, so an older value there cannot hide the new one during merges.
     * With isAdd false, only attributesPre is written. Either call takes the key out of the
     * removed set.
     */
    fun setAttribute(key: String, value: String?, isAdd: Boolean) {
        try {
            synchronized(this) {
                val attrValue = value ?: "null"
                if (isAdd) {
                    if (attributesPre.containsKey(key)) {
                        attributesPre.put(key, attrValue)
                    }
                    attributesToAdd.put(key, attrValue)
                } else {
                    attributesPre.put(key, attrValue)
                }
                attributesToRemove.remove(key)
            }
        } catch (e: Exception) {
            InternalLogConfig.logger.log("addAttribute error", e)
        }
    }

    override fun getAttribute(key: String): String? {
        try {
            synchronized(this) {
                // "logLevel" is answered from the handler's level, not from the attribute maps.
                if ("logLevel" == key) {
                    return logLevel.toString()
                }
                // A removed key reads as null even when BasicInfoManager has a value for it.
                if (attributesToRemove.contains(key)) {
                    return null
                }
                if (attributesPre.containsKey(key)) {
                    return attributesPre[key].toString()
                }
                if (attributesToAdd.containsKey(key)) {
                    return attributesToAdd[key].toString()
                }
            }
            // Keys held by neither map fall back to BasicInfoManager.
            return BasicInfoManager.getAttribute(key)
        } catch (e: Exception) {
            InternalLogConfig.logger.log("removeAttribute error", e)
            return null
        }
    }

    /**
     * Counts only attributesToAdd, not keys that exist only in attributesPre.
     */
    fun getAddedAttributeCount(): Int {
        return attributesToAdd.size
    }

    fun getReportServer(): String = reportServer
    fun getSessionMode(): SessionMode = sessionMode

    fun hasAddedAttribute(key: String): Boolean {
        return attributesToAdd.containsKey(key)
    }

    /**
     * 로그 이벤트 생성 (전송 없이)
     */
    fun buildLogEvent(
        level: LogLevel,
        message: String,
        throwable: Throwable?,
        localAttributes: MutableMap<String, Any>,
        timestamp: Long?
    ): Log2 {
        synchronized(this) {
            // Same merge as handleLog, but with no SessionID override, no level filter and no
            // length cap.
            val tempAttributes = attributesToAdd.toMap().toMutableMap()
            tempAttributes.putAll(attributesPre)
            val tempRemoved = HashSet(attributesToRemove)
            return LogReporter.createLog(
                reportServer,
                LogType.NORMAL,
                tempAttributes,
                tempRemoved,
                timestamp,
                localAttributes,
                level,
                message,
                throwable
            )
        }
    }

    /**
     * 크래시 이벤트 생성 (전송 없이)
     */
    fun buildCrashEvent(
        message: String,
        throwable: Throwable?,
        localAttributes: Map<String, Any> = emptyMap()
    ): Log2 {
        synchronized(this) {
            val tempAttributes = attributesToAdd.toMap().toMutableMap()
            tempAttributes.putAll(attributesPre)
            val tempRemoved = HashSet(attributesToRemove)
            // Crash logs always use LogType.CRASH, LogLevel.FATAL and a null timestamp.
            return LogReporter.createLog(
                reportServer,
                LogType.CRASH,
                tempAttributes,
                tempRemoved,
                null,
                localAttributes,
                LogLevel.FATAL,
                message,
                throwable
            )
        }
    }

    fun sendLog(
        level: LogLevel,
        message: String,
        throwable: Throwable?,
        localAttributes: MutableMap<String, Any>,
        timestamp: Long?
    ) {
        // Skips both the level check and the queue. Exceptions from building or dispatching are
        // not caught here and reach the caller.
        val event = buildLogEvent(level, message, throwable, localAttributes, timestamp)
        LogDispatcher.dispatch(event)
    }

    /**
     * 크래시 로그 전송
     */
    fun sendCrashLog(
        message: String,
        throwable: Throwable?,
        localAttributes: Map<String, Any> = emptyMap()
    ) {
        synchronized(this) {
            // buildCrashEvent takes the same monitor again, which the JVM allows because the lock
            // is reentrant. flush is called right after dispatch while the lock is still held.
            val event = buildCrashEvent(message, throwable, localAttributes)
            LogDispatcher.dispatch(event)
            LogDispatcher.flush()
        }
    }

    fun sendSessionLog(
        level: LogLevel,
        message: String,
        localAttributes: Map<String, Any>,
        timeStamp: Long?
    ) {
        try {
            synchronized(this) {
                val tempAttributes = attributesToAdd.toMap().toMutableMap()
                tempAttributes.putAll(attributesPre)
                val tempRemoved = HashSet(attributesToRemove)
                tempAttributes["SessionID"] = BasicInfoManager.getAttribute("SessionID")!!
                // The task receives this handler and reads its report server only when it runs. No
                // level filter is applied and no throwable is sent.
                val task = SessionLogTask(
                    tempAttributes,
                    tempRemoved,
                    this,
                    timeStamp,
                    localAttributes,
                    level,
                    message
                )

                TrackEventQueue.addTask(task)
            }
        } catch (error: Throwable) {
            InternalLogConfig.logger.log("handleSessionLog, handleSessionLog error", error)
        }
    }


    fun setLogLevel(logLevel: LogLevel?) {
        // A null level leaves the current one in place.
        if (logLevel != null) {
            try {
                synchronized(this) {
                    this.logLevel = logLevel
                }
            } catch (e: Exception) {
                InternalLogConfig.logger.log("setLogLevel, error", e)
            }
        }
    }


    override fun removeAttribute(key: String) {
        try {
            synchronized(this) {
                attributesToAdd.remove(key)
                attributesPre.remove(key)
                // Recording the key makes getAttribute return null for it and passes it to every
                // later log built here, until setAttribute adds it again.
                attributesToRemove.add(key)
            }
        } catch (e: Exception) {
            InternalLogConfig.logger.log("removeAttribute error", e)
        }
    }
}
