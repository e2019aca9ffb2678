/*
 * Builds the popup/login/x_unsupported event body from the inherited entries and appends sns_type
 * only if the caller passed a non-null snsType.
 */
package co.evlera.account.analytics.model

class WAPopupLoginXUnsupportedProperty(
    action: String,
    private val snsType: String? = null
) : BaseEventProperty(action, "popup/login/x_unsupported") {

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
