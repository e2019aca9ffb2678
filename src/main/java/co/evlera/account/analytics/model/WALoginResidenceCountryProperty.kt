/*
 * Body for the login residence country event: the parent's entries plus sns_type,
 * residence_country and is_on, each added only when not null.
 */
package co.evlera.account.analytics.model

internal class WALoginResidenceCountryProperty(
    action: String,
    val snsType: String? = null,
    val residenceCountry: String? = null,
    val isOn: String? = null,
) : BaseEventProperty(
    action_id = action,
    page_id = "login/residence_country",
) {

    override fun toBodyMap() =
        mutableMapOf<String, String>().apply {
            putAll(super.toBodyMap())
            snsType?.let { put(Value.SNS_TYPE, it) }
            // The country value goes through unchanged, with no code or format check here.
            residenceCountry?.let { put(Value.RESIDENCE_COUNTRY, it) }
            isOn?.let { put(Value.IS_ON, it) }
        }

    object Value {
        const val SNS_TYPE = "sns_type"
        const val RESIDENCE_COUNTRY = "residence_country"
        const val IS_ON = "is_on"
    }
}
