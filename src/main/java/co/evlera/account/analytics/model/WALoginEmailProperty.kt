/*
 * Body for the login email event: the parent's entries plus is_on and sns_type, each added only
 * when not null, so a missing field leaves its key out.
 */
package co.evlera.account.analytics.model

internal class WALoginEmailProperty(
    action: String,
    val isOn: String? = null,
    val snsType: String? = null,
) : BaseEventProperty(
    action_id = action,
    page_id = "login/email",
) {

    override fun toBodyMap() =
        mutableMapOf<String, String>().apply {
            putAll(super.toBodyMap())
            isOn?.let { put(Value.IS_ON, it) }
            snsType?.let { put(Value.SNS_TYPE, it) }
        }

    object Value {
        const val IS_ON = "is_on"
        const val SNS_TYPE = "sns_type"
    }
}
