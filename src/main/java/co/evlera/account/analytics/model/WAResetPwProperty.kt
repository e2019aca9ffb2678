/*
 * Builds the reset_pw event body from the base entries and adds is_on only when a String value for
 * it was supplied.
 */
package co.evlera.account.analytics.model

class WAResetPwProperty(
    action: String,
    private val isOn: String? = null
) : BaseEventProperty(action, "reset_pw") {

    object Value {
        const val IS_ON = "is_on"
    }

    override fun toBodyMap(): Map<String, String> {
        return mutableMapOf<String, String>().apply {
            putAll(super.toBodyMap())
            isOn?.let { put(Value.IS_ON, it) }
        }
    }
}
