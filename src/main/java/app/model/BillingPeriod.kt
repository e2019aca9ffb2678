package app.model

/** How often a subscription renews, as the backend names it. */
enum class BillingPeriod(val value: String) {
    MONTHLY("MONTHLY"),
    YEARLY("YEARLY"),
    UNKNOWN("");

    companion object {
        fun fromValue(value: String?): BillingPeriod = entries.firstOrNull { it.value == value } ?: UNKNOWN
    }
}
