/*
 * Extends the base event map for "signup/sns/residence_country" with SNS type, residence country
 * and isOn entries, each added only when non-null.
 */
package co.evlera.account.analytics.model

class WASnsResidenceCountryProperty(
    action: String,
    val snsType: String? = null,
    val residenceCountry: String? = null,
    val isOn: String? = null,
) : BaseEventProperty(action, "signup/sns/residence_country") {
    /**
     * The order of the puts sets the key order. With all three fields set, the base keys come
     * first, then sns_type, residence_country and is_on.
     */
    override fun toBodyMap(): Map<String, String> = LinkedHashMap<String, String>().apply {
        putAll(super.toBodyMap())
        snsType?.let { put(Value.SNS_TYPE, it) }
        residenceCountry?.let { put(Value.RESIDENCE_COUNTRY, it) }
        isOn?.let { put(Value.IS_ON, it) }
    }

    object Value {
        const val SNS_TYPE = "sns_type"
        const val RESIDENCE_COUNTRY = "residence_country"
        const val IS_ON = "is_on"
    }
}
