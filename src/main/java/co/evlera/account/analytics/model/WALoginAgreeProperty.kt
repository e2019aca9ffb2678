/*
 * Builds the body for the login agree event: it starts from the parent's entries and adds each of
 * the five optional fields only when it is not null. All values are strings, so isOn and
 * isRequired are sent exactly as the caller's text.
 */
package co.evlera.account.analytics.model

internal class WALoginAgreeProperty(
    action: String,
    val currPageId: String? = null,
    val isOn: String? = null,
    val isRequired: String? = null,
    val termsId: String? = null,
    val snsType: String? = null,
) : BaseEventProperty(
    action_id = action,
    page_id = "login/agree",
) {

    override fun toBodyMap() =
        mutableMapOf<String, String>().apply {
            // The parent entries go in first, so any key below with the same name replaces the
            // parent's value.
            putAll(super.toBodyMap())
            currPageId?.let { put(Value.CURR_PAGE_ID, it) }
            isOn?.let { put(Value.IS_ON, it) }
            isRequired?.let { put(Value.IS_REQUIRED, it) }
            termsId?.let { put(Value.TERMS_ID, it) }
            snsType?.let { put(Value.SNS_TYPE, it) }
        }

    object Value {
        const val CURR_PAGE_ID = "curr_page_id"
        const val IS_ON = "is_on"
        const val IS_REQUIRED = "is_required"
        const val TERMS_ID = "terms_id"
        const val SNS_TYPE = "sns_type"
    }
}
