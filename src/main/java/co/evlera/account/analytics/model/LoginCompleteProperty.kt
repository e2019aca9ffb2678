/*
 * Builds the body for the login complete event: it copies the parent's toBodyMap entries, then
 * adds sns_type and service_user_id, but only the ones that are not null.
 */
package co.evlera.account.analytics.model

internal class LoginCompleteProperty(
    action: String,
    val snsType: String? = null,
    val serviceUserId: String? = null,
) : BaseEventProperty(
    action_id = action,
    page_id = "login/complete",
) {

    override fun toBodyMap() =
        mutableMapOf<String, String>().apply {
            // The parent entries go in first, so a key added below with the same name replaces the
            // parent's value.
            putAll(super.toBodyMap())
            snsType?.let { put(Value.SNS_TYPE, it) }
            serviceUserId?.let { put(Value.SERVICE_USER_ID, it) }
        }

    object Value {
        const val SNS_TYPE = "sns_type"
        const val SERVICE_USER_ID = "service_user_id"
    }
}
