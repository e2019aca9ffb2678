/*
 * Body for the login sns_connect popup event: the parent's entries plus connect_sns and sns_type,
 * each added only when not null.
 */
package co.evlera.account.analytics.model

internal class WAPopupLoginSnsConnectProperty(
    action: String,
    val connectSns: String? = null,
    val snsType: String? = null,
) : BaseEventProperty(
    action_id = action,
    page_id = "popup/login/sns_connect",
) {

    override fun toBodyMap() =
        mutableMapOf<String, String>().apply {
            putAll(super.toBodyMap())
            // connect_sns and sns_type are separate keys, so both can be sent, each with its own
            // value.
            connectSns?.let { put(Value.CONNECT_SNS, it) }
            snsType?.let { put(Value.SNS_TYPE, it) }
        }

    object Value {
        const val CONNECT_SNS = "connect_sns"
        const val SNS_TYPE = "sns_type"
    }
}
