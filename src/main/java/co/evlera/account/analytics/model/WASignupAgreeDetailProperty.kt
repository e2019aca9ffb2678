/*
 * Reports the signup/agree/detail event as the base entries, with agree_id appended whenever
 * agreeId is non-null.
 */
package co.evlera.account.analytics.model

class WASignupAgreeDetailProperty(
    action: String,
    private val agreeId: String? = null
) : BaseEventProperty(action, "signup/agree/detail") {

    object Value {
        const val AGREE_ID = "agree_id"
    }

    override fun toBodyMap(): Map<String, String> {
        return mutableMapOf<String, String>().apply {
            putAll(super.toBodyMap())
            agreeId?.let { put(Value.AGREE_ID, it) }
        }
    }
}
