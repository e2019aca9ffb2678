/*
 * Sends the signup/complete event as the base entries plus sns_type and service_user_id, each
 * included only when it is non-null.
 */
package co.evlera.account.analytics.model

class WASignupCompleteProperty(
    action: String,
    private val snsType: String? = null,
    private val serviceUserId: String? = null
) : BaseEventProperty(action, "signup/complete") {

    object Value {
        const val SNS_TYPE = "sns_type"
        const val SERVICE_USER_ID = "service_user_id"
    }

    override fun toBodyMap(): Map<String, String> {
        return mutableMapOf<String, String>().apply {
            putAll(super.toBodyMap())
            snsType?.let { put(Value.SNS_TYPE, it) }
            // The two fields are independent, so either one can appear without the other.
            serviceUserId?.let { put(Value.SERVICE_USER_ID, it) }
        }
    }
}
