/*
 * Builds the string map for a signup email analytics event. It starts from the base class's
 * entries, then adds each optional field under its key from Value, and skips any field left null.
 */
package co.evlera.account.analytics.model

class WASignupEmailProperty(
    action: String,
    val snsType: String? = null,
    val residenceCountry: String? = null,
    val isOn: String? = null,
    val currValue: String? = null,
    val selectValue: String? = null,
) : BaseEventProperty(action, "signup/email") {
    /**
     * LinkedHashMap keeps insertion order, so the base entries come first. A key here that matches
     * a base key would replace the base value.
     */
    override fun toBodyMap(): Map<String, String> = LinkedHashMap<String, String>().apply {
        putAll(super.toBodyMap())
        snsType?.let { put(Value.SNS_TYPE, it) }
        residenceCountry?.let { put(Value.RESIDENCE_COUNTRY, it) }
        isOn?.let { put(Value.IS_ON, it) }
        currValue?.let { put(Value.CURR_VALUE, it) }
        selectValue?.let { put(Value.SELECT_VALUE, it) }
    }

    object Value {
        const val SNS_TYPE = "sns_type"
        const val RESIDENCE_COUNTRY = "residence_country"
        const val IS_ON = "is_on"
        const val CURR_VALUE = "curr_value"
        const val SELECT_VALUE = "select_value"
    }
}
