/*
 * Builds the select_residence_country event body by merging the base entries with whichever of
 * four optional fields were set. A null field is omitted instead of being sent.
 */
package co.evlera.account.analytics.model

class WASelectResidenceCountryProperty(
    action: String,
    private val residenceCountry: String? = null,
    private val currPageId: String? = null,
    private val currValue: String? = null,
    private val selectValue: String? = null
) : BaseEventProperty(action, "select_residence_country") {

    object Value {
        const val RESIDENCE_COUNTRY = "residence_country"
        const val CURR_PAGE_ID = "curr_page_id"
        const val CURR_VALUE = "curr_value"
        const val SELECT_VALUE = "select_value"
    }

    override fun toBodyMap(): Map<String, String> {
        return mutableMapOf<String, String>().apply {
            // Inherited entries are copied first and the optional fields are written over them.
            putAll(super.toBodyMap())
            // For example, if only residenceCountry = "KR" is set, the result is the base entries
            // plus residence_country=KR and nothing else.
            residenceCountry?.let { put(Value.RESIDENCE_COUNTRY, it) }
            currPageId?.let { put(Value.CURR_PAGE_ID, it) }
            currValue?.let { put(Value.CURR_VALUE, it) }
            selectValue?.let { put(Value.SELECT_VALUE, it) }
        }
    }
}
