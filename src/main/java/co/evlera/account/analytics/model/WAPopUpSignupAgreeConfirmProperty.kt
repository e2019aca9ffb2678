/*
 * Body for the signup agree confirm popup event: the parent's entries plus agree_id when it is not
 * null; a null agreeId leaves the key out.
 */
package co.evlera.account.analytics.model

internal class WAPopUpSignupAgreeConfirmProperty(
    action: String,
    val agreeId: String? = null,
) : BaseEventProperty(
    action_id = action,
    page_id = "pop_up/signup/agree_confirm",
) {

    override fun toBodyMap() =
        mutableMapOf<String, String>().apply {
            putAll(super.toBodyMap())
            agreeId?.let { put(Value.AGREE_ID, it) }
        }

    object Value {
        const val AGREE_ID = "agree_id"
    }
}
