/*
 * STAND-IN (the log/crash SDK's core, which the tree lacks): a log's attributes as readable text.
 */
package app.logging.util

import org.json.JSONObject

object LogFormatter {
    fun format(json: String): String = runCatching { JSONObject(json).toString(2) }.getOrDefault(json)
}
