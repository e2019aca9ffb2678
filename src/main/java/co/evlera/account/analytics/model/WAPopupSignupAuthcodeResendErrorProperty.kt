/*
 * Produces the popup/signup/authcode_resend_error event body: every entry from BaseEventProperty,
 * followed by sns_type whenever snsType was given at construction.
 */
package co.evlera.account.analytics.model

class WAPopupSignupAuthcodeResendErrorProperty(
    action: String,
    private val snsType: String? = null
) : BaseEventProperty(action, "popup/signup/authcode_resend_error") {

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
