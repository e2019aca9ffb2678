/*
 * Holds one text track's descriptive fields and builds them from JSON. parse reads each key
 * through the constants in the companion and turns the uri string into a Uri. It copies metadata
 * array items as strings and wraps everything in runCatching, so a null object or any exception
 * yields null instead of a MediaText.
 */
package app.media

import android.net.Uri
import app.util.JsonUtils
import app.util.MimeTypes
import androidx.core.net.toUri
import org.json.JSONObject

data class MediaText(
        val id: String,
        val uri: Uri? = null,
        val language: String? = null,
        val country: String? = null,
        val locale: String? = null,
        val displayName: String? = null,
        val type: String? = null,
        val fanName: String? = null,
        val subLabel: String? = null,
        val mimeType: String? = uri?.let { MimeTypes.getMimeType(it.toString()) },
        val embedded: Boolean = false,
        val metadata: List<String>? = null
) {
    companion object {
        // JSON keys
        const val KEY_ID = "id"
        const val KEY_URI = "uri"
        const val KEY_LANGUAGE = "language"
        const val KEY_COUNTRY = "country"
        const val KEY_LOCALE = "locale"
        const val KEY_DISPLAY_NAME = "displayName"
        const val KEY_TYPE = "type"
        const val KEY_FAN_NAME = "fanName"
        const val KEY_SUB_LABEL = "subLabel"
        const val KEY_MIME_TYPE = "mimeType"
        const val KEY_EMBEDDED = "embedded"
        const val KEY_METADATA = "metadata"

        fun parse(jsonObject: JSONObject?): MediaText? {
            return runCatching {
                jsonObject?.run {
                    // Unlike the other strings, id is read with optString, so a missing key does
                    // not become null.
                    val id = optString(KEY_ID)
                    val uri = JsonUtils.optStringOrNull(this, KEY_URI)?.toUri()
                    val language = JsonUtils.optStringOrNull(this, KEY_LANGUAGE)
                    val country = JsonUtils.optStringOrNull(this, KEY_COUNTRY)
                    val locale = JsonUtils.optStringOrNull(this, KEY_LOCALE)
                    val displayName = JsonUtils.optStringOrNull(this, KEY_DISPLAY_NAME)
                    val type = JsonUtils.optStringOrNull(this, KEY_TYPE)
                    val fanName = JsonUtils.optStringOrNull(this, KEY_FAN_NAME)
                    val subLabel = JsonUtils.optStringOrNull(this, KEY_SUB_LABEL)
                    val mimeType = JsonUtils.optStringOrNull(this, KEY_MIME_TYPE)
                    val embedded = optBoolean(KEY_EMBEDDED, false)

                    // Each array item is stored via toString, so a number 3 becomes "3"; an absent
                    // key leaves metadata null, while an empty array gives an empty list.
                    val metadata = optJSONArray(KEY_METADATA)?.let {
                        val metadata = ArrayList<String>(it.length())
                        for (idx in 0 until it.length()) {
                            metadata.add(it.get(idx).toString())
                        }
                        metadata
                    }

                    MediaText(id, uri, language, country, locale, displayName, type, fanName, subLabel, mimeType, embedded, metadata)
                }
            }.getOrNull()
        }
    }
}
