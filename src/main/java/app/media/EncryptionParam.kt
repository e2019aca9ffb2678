/*
 * Holds the encryption settings for a stream: a required method and URL, plus an optional key id,
 * IV, key format and key format versions. The companion rebuilds one from a JSONObject, reading
 * each field under the key constant defined beside it.
 */
package app.media

import app.util.JsonUtils
import org.json.JSONObject

data class EncryptionParam(
    val method: EncryptionMethod,
    val url: String,
    val keyId: String? = null,
    val iv: String? = null,
    val keyFormat: String? = null,
    val keyFormatVersions: String? = null
) {
    companion object {
        /**
         * The method is stored under its text form and mapped back through
         * EncryptionMethod.fromText.
         */
        const val METHOD_TEXT = "methodText"
        const val URL = "url"
        const val KEY_ID = "keyId"
        const val IV = "iv"
        const val KEY_FORMAT = "keyFormat"
        const val KEY_FORMAT_VERSIONS = "keyFormatVersions"

        fun fromJson(json: JSONObject): EncryptionParam? {
            // Any exception thrown while building, including one from fromText, makes fromJson
            // return null instead of propagating. A missing url key reads as an empty string
            // through optString.
            return runCatching {
                val method = EncryptionMethod.fromText(json.optString(METHOD_TEXT))
                val url = json.optString(URL)
                val keyId = JsonUtils.optStringOrNull(json, KEY_ID)
                val iv = JsonUtils.optStringOrNull(json, IV)
                val keyFormat = JsonUtils.optStringOrNull(json, KEY_FORMAT)
                val keyFormatVersions = JsonUtils.optStringOrNull(json, KEY_FORMAT_VERSIONS)
                EncryptionParam(method, url, keyId, iv, keyFormat, keyFormatVersions)
            }.getOrNull()
        }
    }
}
