/*
 * Event property for the registered-account popup, sent with the screen path
 * popup/signup/registered_account.
 */
package co.evlera.account.ui.scene.main.signup.analytics

import co.evlera.account.analytics.model.BaseEventProperty

class WAPopupSignupRegisteredAccountProperty(actionId: String, val snsType: String? = null) :
    BaseEventProperty(actionId, "popup/signup/registered_account") {

    override fun toBodyMap(): Map<String, String> {
        // Copies the base body map first, then adds sns_type last, and only when snsType is
        // non-null.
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
