// STAND-IN for the player SDK's core: JSON helpers of its values, as the copy's files call them.
package app.util

import org.json.JSONArray
import org.json.JSONObject

/** A value that writes itself as JSON. */
interface PlaybackViewModel {
    fun toJson(): JSONObject
}

/** The map as a JSON object (null values left out), or null when a value cannot be written. */
fun Map<String, Any?>.mapToJson(): JSONObject? = runCatching {
    JSONObject().also { json -> forEach { (key, value) -> if (value != null) json.put(key, toJsonValue(value)) } }
}.getOrNull()

fun List<Any?>.listToJsonArray(): JSONArray = JSONArray().also { array -> forEach { array.put(toJsonValue(it)) } }

/** The number under [key] as a Float; throws as JSONObject.getDouble does when it is missing. */
fun JSONObject.getFloat(key: String): Float = getDouble(key).toFloat()

private fun toJsonValue(value: Any?): Any? = when (value) {
    null -> JSONObject.NULL
    is Enum<*> -> value.name
    is Map<*, *> -> JSONObject().also { json -> value.forEach { (k, v) -> json.put(k.toString(), toJsonValue(v)) } }
    is List<*> -> value.listToJsonArray()
    else -> value
}

/** Milliseconds as "H:MM:SS.mmm". */
fun Long.toReadableTime(): String {
    val ms = kotlin.math.abs(this)
    val text = "%d:%02d:%02d.%03d".format(ms / 3_600_000, ms / 60_000 % 60, ms / 1000 % 60, ms % 1000)
    return if (this < 0) "-$text" else text
}
