/*
 * Adds an SNS type entry to the base event map for "signup/sns/email". A null snsType adds
 * nothing.
 */
package co.evlera.account.analytics.model

class WASignupSnsEmailProperty(
    action: String,
    val snsType: String? = null,
) : BaseEventProperty(action, "signup/sns/email") {
    override fun toBodyMap(): Map<String, String> = LinkedHashMap<String, String>().apply {
        putAll(super.toBodyMap())
        snsType?.let { put(Value.SNS_TYPE, it) }
    }

    object Value {
        const val SNS_TYPE = "sns_type"
    }
}
