/*
 * Holds QoE log constants, a builder for the top-level log JSON object, and helpers that print
 * nested log structures through the logger with indentation. print keeps nesting in a file-wide
 * depth counter: a line ending in an opening bracket or brace raises it after logging, and one
 * ending in a closing bracket or brace lowers it before. printArray and printObject wrap a block
 * between such lines, so nested calls must each finish for the indent to stay balanced.
 */
package com.naver.prismplayer.analytics.qoe

import app.logging.nelo2.Logger
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import com.google.gson.JsonArray
import com.google.gson.JsonObject

internal const val QOE_VERSION = 2

internal const val SDK_VERSION = "1.2.21"

/**
 * Maps long user-data field names to their short keys, such as customInfo to ci.
 */
internal val DEFAULT_QOE_USER_DATA_ALIAS_MAP = mapOf(
    "customInfo" to "ci",
    "clientInfo" to "cli",
    "userInfo" to "ui",
    "screenInfo" to "si",
    "campaignInfo" to "cai",
    "serviceCategoryCode" to "scc",
    "serviceTrackingId" to "stid",
    "customField1" to "c1",
    "customField2" to "c2",
    "customField3" to "c3",
    "customField4" to "c4",
    "customField5" to "c5",
    "customField6" to "c6",
    "customField7" to "c7",
    "customField8" to "c8",
    "customField9" to "c9",
    "customField10" to "c10",
    "viewerInfo" to "vi",
    "entryPoint" to "ep",
    "stmsId" to "sti"
)


//  QoE Makers
internal fun logJsonObjectOf(
        logTime: Long = now(),
        logSdkVersion: String = SDK_VERSION,
        logVersion: Int = QOE_VERSION,
        logDataList: JsonArray
) = JsonObject().apply {
    // Short keys: ltt holds the time, lsv the SDK version string, lv the log version and ld the
    // data array.
    addProperty("ltt", logTime)
    addProperty("lsv", logSdkVersion)
    addProperty("lv", logVersion)
    add("ld", logDataList)
}

private var depth = 0

private var filter = emptySet<String>()

internal inline fun printArray(name: String, withoutName: Boolean = false, block: () -> Unit) {
    if (withoutName) {
        print("[")
    } else {
        print("$name [")
    }
    block()
    print("]")
}

internal fun print(log: String) {
    // Lowering before logging lets a closing line align with its opening line; an empty string
    // would make last() throw.
    if (log.last() == ']' || log.last() == '}') {
        depth--
    }
    // one indent step per nesting level, plus one
    val fill = (0..depth).map { "  " }.joinToString(separator = "")
    Logger.log("QoE", fill + log)
    if (log.last() == '[' || log.last() == '{') {
        depth++
    }
}

internal fun printObject(name: String, withoutName: Boolean = false, block: () -> Unit) {
    // With a non-empty filter, an object whose name is not listed is skipped together with its
    // block.
    if (filter.isNotEmpty()) if (!filter.contains(name)) return
    if (withoutName) {
        print("{")
    } else {
        print("$name {")
    }
    block.invoke()
    print("}")
}

internal fun now() = System.currentTimeMillis()

private val DATE_FORMAT = SimpleDateFormat("HH:mm:ss.SSS", Locale.US)

/**
 * Formats a millisecond timestamp as hours, minutes, seconds and milliseconds with the US locale.
 */
internal fun toTimeString(time: Long): String = DATE_FORMAT.format(Date(time))
