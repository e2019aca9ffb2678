/*
 * Describes the popup/residence_country/relocate event, whose body holds the base entries followed
 * by up to four optional string fields. The fields are current value, selected value, on flag and
 * residence country, and each becomes a key only when non-null.
 */
package co.evlera.account.analytics.model

class WARelocateCountryProperty(
    action: String,
    private val currValue: String? = null,
    private val selectValue: String? = null,
    private val isOn: String? = null,
    private val residenceCountry: String? = null
) : BaseEventProperty(action, "popup/residence_country/relocate") {

    object Value {
        const val CURR_VALUE = "curr_value"
        const val SELECT_VALUE = "select_value"
        /**
         * The on flag is held as a String, so it is sent exactly as the caller formats it.
         */
        const val IS_ON = "is_on"
        const val RESIDENCE_COUNTRY = "residence_country"
    }

    override fun toBodyMap(): Map<String, String> {
        return mutableMapOf<String, String>().apply {
            // Base entries are copied first, so a key added below would replace any base entry of
            // the same name.
            putAll(super.toBodyMap())
            currValue?.let { put(Value.CURR_VALUE, it) }
            selectValue?.let { put(Value.SELECT_VALUE, it) }
            isOn?.let { put(Value.IS_ON, it) }
            residenceCountry?.let { put(Value.RESIDENCE_COUNTRY, it) }
        }
    }
}
