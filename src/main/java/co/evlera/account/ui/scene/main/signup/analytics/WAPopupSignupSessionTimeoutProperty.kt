/*
 * Event property for the session-timeout popup, sent with the screen path
 * popup/signup/session_timeout.
 */
package co.evlera.account.ui.scene.main.signup.analytics

import co.evlera.account.analytics.model.BaseEventProperty

class WAPopupSignupSessionTimeoutProperty(actionId: String, val snsType: String? = null) :
    BaseEventProperty(actionId, "popup/signup/session_timeout") {

    override fun toBodyMap(): Map<String, String> {
        // Keeps the base map's entries in order, then adds sns_type only when snsType is non-null.
        return LinkedHashMap<String, String>().apply {
            putAll(super.toBodyMap())

            snsType?.let {
                put(Value.SNS_TYPE, it)
            }
        }
    }

    internal object Value {
        const val SNS_TYPE = "sns_type"
    }
}
