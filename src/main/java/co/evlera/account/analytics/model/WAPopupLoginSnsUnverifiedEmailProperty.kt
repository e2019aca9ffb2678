/*
 * Sends the popup/login/sns_unverified_email event as the base map plus an optional sns_type
 * entry, which is left out entirely when snsType is null.
 */
package co.evlera.account.analytics.model

class WAPopupLoginSnsUnverifiedEmailProperty(
    action: String,
    private val snsType: String? = null
) : BaseEventProperty(action, "popup/login/sns_unverified_email") {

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
