package app.model

/** Whose comments a list holds: the artists', the user's own or other fans'; sent as [value]. */
enum class SelectType(val value: String) {
    ARTIST("ARTIST"),
    ME("ME"),
    FAN("FAN"),
    UNKNOWN("");

    companion object {
        fun from(value: String?): SelectType = entries.firstOrNull { it.value == value } ?: UNKNOWN
    }
}
