/*
 * Body for the login agree confirm popup event: the parent's entries plus sns_type when it is not
 * null; a null value leaves the key out.
 */
package co.evlera.account.analytics.model

internal class WAPopUpLoginAgreeConfirmProperty(
    action: String,
    val snsType: String? = null,
) : BaseEventProperty(
    action_id = action,
    page_id = "pop_up/login/agree_confirm",
) {

    override fun toBodyMap() =
        mutableMapOf<String, String>().apply {
            putAll(super.toBodyMap())
            snsType?.let { put(Value.SNS_TYPE, it) }
        }

    object Value {
        const val SNS_TYPE = "sns_type"
    }
}
