/*
 * Describes one analytics event by its action and page ids. It produces an action map with those
 * ids and the current local time, and a body map with the shared service language and AppInfo's
 * serviceId. Equality and hashing use only the two ids, and AnalyticsManager's throttle depends on
 * that.
 */
package co.evlera.account.analytics.model

import co.evlera.account.AppInfo
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

open class BaseEventProperty(
    private val action_id: String,
    private val page_id: String,
) {
    /**
     * Both maps live as long as the event, and each call rewrites the same keys and returns the
     * map itself.
     */
    private val actionParams = mutableMapOf<String, String>()
    private val bodyParams = mutableMapOf<String, String>()

    override fun equals(other: Any?): Boolean {
        if (other is BaseEventProperty) {
            return page_id == other.page_id && action_id == other.action_id
        }
        // Any other type falls back to identity comparison, which is false here.
        return super.equals(other)
    }

    override fun hashCode(): Int {
        var result = action_id.hashCode()
        result = 31 * result + page_id.hashCode()
        return result
    }

    fun toActionMap(): Map<String, String> {
        actionParams["action_id"] = action_id
        actionParams["page_id"] = page_id
        actionParams["log_time"] = SimpleDateFormat(
            "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ",
            Locale.ENGLISH
        ).apply {
            timeZone = TimeZone.getDefault()
        }.format(Calendar.getInstance().timeInMillis)

        return actionParams
    }

    open fun toBodyMap(): Map<String, String> {
        // The empty fallback only applies before setServiceLanguage is first called.
        bodyParams["service_language"] = serviceLanguage ?: ""
        bodyParams["client_id"] = AppInfo.serviceId
        return bodyParams
    }

    companion object {
        private var serviceLanguage: String? = null

        fun setServiceLanguage(serviceLanguage: String? = null) {
            // A null argument is stored as an empty string, so every later event carries that
            // empty value.
            Companion.serviceLanguage = serviceLanguage ?: ""
        }
    }
}
