/*
 * Builds Log2 records whose payload is a concurrent attribute map. createLog is the main path: it
 * settles the timestamp, adds crash-dump attributes for FATAL or CRASH logs, and merges the
 * caller's attributes with the level, the body and any exception details. It also trims the
 * removal set so those keys survive, then hands everything to buildLog. buildLog starts from
 * BasicInfoManager's basic info, applies the additions and removals, and stamps logTime and an
 * @ulogId. That id comes from the install id, the session id and the shared sequence counter.
 */
package app.logging

import android.text.TextUtils
import app.logging.util.CrashDumpHelper
import app.logging.util.UuidUtils
import java.io.PrintWriter
import java.io.StringWriter
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong
import nelo.core.AppContextProvider
import nelo.core.LogLevel

object LogReporter {
    /**
     * Process-wide atomic counter shared by every thread that builds logs, so each buildLog call
     * gets a distinct suffix for its id.
     */
    var sequence = AtomicLong()

    fun createEmptyLog(): Log2 {
        // A placeholder log with an empty server, NORMAL type, the current time and no attributes.
        return Log2("", LogType.NORMAL, System.currentTimeMillis(), ConcurrentHashMap())
    }

    fun buildLog(
        reportServer: String,
        logType: LogType,
        attributesToAdd: Map<String, Any>,
        attributesToRemove: Set<String>,
        time: Long
    ): Log2 {
        // Order matters: caller additions overwrite basic info, removals can drop keys from
        // either, and logTime is written after removals so it can never be removed or overridden.
        val attributes = ConcurrentHashMap<String, Any>()
        BasicInfoManager.fillInBasicInfo(attributes)
        attributes.putAll(attributesToAdd)
        for (removeField in attributesToRemove) {
            attributes.remove(removeField)
        }
        attributes["logTime"] = time
        // Both lookups go through string conversion, so a missing key contributes "null" rather
        // than failing. Example: install id "A", session "S", counter reaching 7 gives "AS7".
        val ulogId: String? =
            attributes["NeloInstallID"].toString() + attributes["SessionID"] + sequence.incrementAndGet()
                .toString()
        attributes["@ulogId"] = UuidUtils.generate(ulogId)
        return Log2(reportServer, logType, time, attributes)
    }

    fun createLog(
        reportServer: String,
        logType: LogType,
        attributesToAdd: Map<String, Any>,
        attributesToRemove: Set<String>,
        timeInMs: Long?,
        localAttributes: Map<String, Any>,
        level: LogLevel,
        message: String,
        e: Throwable?
    ): Log2 {
        // A null time means the log is stamped with the current wall-clock time.
        val ts: Long = timeInMs ?: System.currentTimeMillis()
        // Computed once, because the same map both feeds the merge and shields its keys from
        // removal.
        val crashAttr = attributesWithCrashDump(level, logType, e, localAttributes)

        return buildLog(
            reportServer,
            logType,
            mergeAttributes(attributesToAdd, crashAttr, level, message, e),
            filterRemovedKeys(attributesToRemove, crashAttr, e),
            ts
        )
    }

    fun getCauseMessage(e: Throwable): String? {
        // With a cause, this returns the cause's toString (class name plus message). Otherwise it
        // returns the exception's own message, which may be null, in which case no "Cause"
        // attribute is added.
        return if (e.cause != null) e.cause.toString() else e.message
    }

    fun getStackTraceString(e: Throwable): String? {
        // The text is what printStackTrace writes, including nested causes.
        val sw = StringWriter()
        val pw = PrintWriter(sw)
        e.printStackTrace(pw)
        return sw.toString()
    }

    fun mergeAttributes(
        attributesToAdd: Map<String, Any>,
        attributes: Map<String, Any>,
        level: LogLevel,
        message: String?,
        e: Throwable?
    ): Map<String, Any> {
        // Precedence from lowest to highest: attributesToAdd, then the local or crash attributes,
        // then logLevel and body, then the exception keys. Example: a "body" key in either map is
        // always replaced by the message.
        val mergedAttributes: MutableMap<String, Any> = HashMap(attributesToAdd)
        val existingBridgeAttributes: Map<String, Any> = attributes

        mergedAttributes.putAll(existingBridgeAttributes)

        mergedAttributes["logLevel"] = level.name

        // A null or empty message falls back to the fixed body "Nelo Log".
        val hasMessageBody = !TextUtils.isEmpty(message)
        mergedAttributes["body"] =
            if (hasMessageBody) message.toString() else "Nelo Log"

        e?.let {
            getStackTraceString(it)?.let { stackTraceString ->
                mergedAttributes["Exception"] = stackTraceString
            }
            getCauseMessage(it)?.let { cause -> mergedAttributes["Cause"] = cause }
            val stackTraceArray = it.stackTrace
            // Location is the top stack frame and is skipped when the trace is empty.
            if (stackTraceArray.isNotEmpty()) {
                mergedAttributes["Location"] = it.stackTrace[0].toString()
            }
        }
        return mergedAttributes
    }

    fun filterRemovedKeys(
        attributesToRemove: Set<String>,
        attributes: Map<String, Any>,
        e: Throwable?
    ): Set<String> {
        // Keys supplied by the local or crash attributes, plus logLevel, body and sendTime, are
        // never removed; Exception is protected only when a throwable exists. Example: removing
        // {"body", "foo", "DmpData"} on a crash log leaves {"foo"}.
        val newAttributes = Collections.synchronizedSet(HashSet<String>())
        newAttributes.addAll(attributesToRemove)
        newAttributes.removeAll(attributes.keys)
        newAttributes.remove("logLevel")
        newAttributes.remove("body")
        newAttributes.remove("sendTime")
        e?.let {
            newAttributes.remove("Exception")
        }
        return newAttributes
    }

    fun attributesWithCrashDump(
        logLevel: LogLevel,
        logType: LogType,
        e: Throwable? = null,
        currentAttributes: Map<String, Any> = emptyMap(),
    ): Map<String, Any> {
        // The dump is taken when either the level is FATAL or the type is CRASH.
        return if (logLevel == LogLevel.FATAL || logType === LogType.CRASH) {
            val dumpAttributes = HashMap<String, Any>()
            dumpAttributes["DmpData"] =
                CrashDumpHelper.dump(AppContextProvider.context, e)
            dumpAttributes["logSource"] = "CrashDump"
            // Caller attributes go in last, so they override DmpData and logSource if they share a
            // key.
            dumpAttributes.putAll(currentAttributes)
            dumpAttributes
        } else {
            // Non-crash logs get the caller's map back unchanged.
            currentAttributes
        }
    }
}
