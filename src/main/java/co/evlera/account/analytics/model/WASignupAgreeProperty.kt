/*
 * Builds the signup/agree event body. The inherited entries come first, then up to five optional
 * fields, covering page id, on flag, required flag, terms id and SNS type. Each field adds its key
 * only when it was given.
 */
package co.evlera.account.analytics.model

class WASignupAgreeProperty(
    action: String,
    private val currPageId: String? = null,
    private val isOn: String? = null,
    private val isRequired: String? = null,
    private val termsId: String? = null,
    private val snsType: String? = null
) : BaseEventProperty(action, "signup/agree") {

    object Value {
        const val CURR_PAGE_ID = "curr_page_id"
        const val IS_ON = "is_on"
        const val IS_REQUIRED = "is_required"
        const val TERMS_ID = "terms_id"
        const val SNS_TYPE = "sns_type"
    }

    override fun toBodyMap(): Map<String, String> {
        return mutableMapOf<String, String>().apply {
            // Because the optional entries are put after this copy, one sharing a name with a base
            // key would override it.
            putAll(super.toBodyMap())
            currPageId?.let { put(Value.CURR_PAGE_ID, it) }
            isOn?.let { put(Value.IS_ON, it) }
            // The required flag is a plain String, passed through unchanged.
            isRequired?.let { put(Value.IS_REQUIRED, it) }
            termsId?.let { put(Value.TERMS_ID, it) }
            snsType?.let { put(Value.SNS_TYPE, it) }
        }
    }
}
