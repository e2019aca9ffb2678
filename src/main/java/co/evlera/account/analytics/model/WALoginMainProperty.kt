/*
 * Body for the login main event: the parent's entries plus the current-login-method flag,
 * item_order and sns_type, each added only when not null.
 */
package co.evlera.account.analytics.model

internal class WALoginMainProperty(
    action: String,
    val isCurrLoginMethod: String? = null,
    val itemOrder: String? = null,
    val snsType: String? = null,
) : BaseEventProperty(
    action_id = action,
    page_id = "login/main",
) {

    override fun toBodyMap() =
        mutableMapOf<String, String>().apply {
            putAll(super.toBodyMap())
            isCurrLoginMethod?.let { put(Value.IS_CURR_LOGIN_METHOD, it) }
            // itemOrder is a string, so any numbering is sent exactly as the caller formats it.
            itemOrder?.let { put(Value.ITEM_ORDER, it) }
            snsType?.let { put(Value.SNS_TYPE, it) }
        }

    object Value {
        const val IS_CURR_LOGIN_METHOD = "is_curr_login_method"
        const val ITEM_ORDER = "item_order"
        const val SNS_TYPE = "sns_type"
    }
}
