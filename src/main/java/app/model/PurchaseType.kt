package app.model

/** How a subscription was bought, as the backend names it. */
enum class PurchaseType(val value: String) {
    NEW("NEW"),
    RESTORE("RESTORE"),
    UNKNOWN("");

    companion object {
        fun fromValue(value: String?): PurchaseType = entries.firstOrNull { it.value == value } ?: UNKNOWN
    }
}
