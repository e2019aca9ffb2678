/*
 * Extends the base event map for "signup/main" with item order and SNS type entries, each added
 * only when non-null.
 */
package co.evlera.account.analytics.model

class WASignupMainProperty(
    action: String,
    val itemOrder: String? = null,
    val snsType: String? = null,
) : BaseEventProperty(action, "signup/main") {
    override fun toBodyMap(): Map<String, String> = LinkedHashMap<String, String>().apply {
        putAll(super.toBodyMap())
        itemOrder?.let { put(Value.ITEM_ORDER, it) }
        snsType?.let { put(Value.SNS_TYPE, it) }
    }

    object Value {
        const val ITEM_ORDER = "item_order"
        const val SNS_TYPE = "sns_type"
    }
}
