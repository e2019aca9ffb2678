// STAND-IN for the player SDK's core: JSON helpers.
package app.util

import org.json.JSONObject

object JsonUtils {
    /** The string under [key], or null when it is missing or JSON null. */
    fun optStringOrNull(json: JSONObject, key: String): String? =
        if (json.isNull(key)) null else json.optString(key)
}
