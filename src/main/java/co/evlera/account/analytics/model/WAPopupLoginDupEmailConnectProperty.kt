/*
 * Body for the login dup_email_connect popup event: the parent's entries plus sns_type when it is
 * not null, otherwise that key is left out.
 */
package co.evlera.account.analytics.model

internal class WAPopupLoginDupEmailConnectProperty(
    action: String,
    val snsType: String? = null,
) : BaseEventProperty(
    action_id = action,
    page_id = "popup/login/dup_email_connect",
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
