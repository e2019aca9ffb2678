/*
 * Reports the popup/login/sns_signup event by copying the base entries from BaseEventProperty and
 * then adding sns_type, but only when a value was supplied.
 */
package co.evlera.account.analytics.model

class WAPopupLoginSnsSignupProperty(
    action: String,
    private val snsType: String? = null
) : BaseEventProperty(action, "popup/login/sns_signup") {

    object Value {
        const val SNS_TYPE = "sns_type"
    }

    override fun toBodyMap(): Map<String, String> {
        return mutableMapOf<String, String>().apply {
            putAll(super.toBodyMap())
            snsType?.let { put(Value.SNS_TYPE, it) }
        }
    }
}
