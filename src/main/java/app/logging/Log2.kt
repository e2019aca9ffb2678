/*
 * Serializable log record whose attributes map is its payload: toJson and toJsonString build JSON
 * from it, and getContentLength estimates its size.
 */
package app.logging

import app.logging.util.LogFormatter
import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONObject

data class Log2(
    var projectUrl: String,
    var logType: LogType,
    var time: Long,
    var attributes: ConcurrentHashMap<String, Any>
) : Serializable {

    fun toJson(): JSONObject {
        return JSONObject(attributes)
    }

    fun toJsonString(): String {
        return toJson().toString()
    }

    // Size estimate: total length of all keys and stringified values
    fun getContentLength(): Long {
        // For example, {"level": "INFO"} gives 5 + 4 = 9; quotes, colons and commas are not
        // counted.
        var contentLength = 0L

        for ((key, value) in attributes) {
            contentLength += key.length.toLong()
            contentLength += value.toString().length.toLong()
        }

        return contentLength
    }

    /**
     * Only attributes go through JSON formatting; projectUrl, logType and time are printed as
     * plain fields.
     */
    override fun toString(): String {
        return "Log(" +
                "projectUrl='" + projectUrl + '\'' +
                ", logType=" + logType +
                ", time=" + time +
                ", attributes=" + LogFormatter.format(toJsonString()) +
                ')'
    }
}
