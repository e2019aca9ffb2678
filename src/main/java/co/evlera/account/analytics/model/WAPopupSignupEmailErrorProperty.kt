/*
 * Builds the popup/signup/email_error event body from the base entries plus two optional fields,
 * error_message and sns_type.
 */
package co.evlera.account.analytics.model

class WAPopupSignupEmailErrorProperty(
    action: String,
    private val errorMessage: String? = null,
    private val snsType: String? = null
) : BaseEventProperty(action, "popup/signup/email_error") {

    object Value {
        const val ERROR_MESSAGE = "error_message"
        const val SNS_TYPE = "sns_type"
    }

    override fun toBodyMap(): Map<String, String> {
        return mutableMapOf<String, String>().apply {
            putAll(super.toBodyMap())
            // Each optional field is added only when non-null, so an absent message produces no
            // key at all rather than an empty one.
            errorMessage?.let { put(Value.ERROR_MESSAGE, it) }
            snsType?.let { put(Value.SNS_TYPE, it) }
        }
    }
}
