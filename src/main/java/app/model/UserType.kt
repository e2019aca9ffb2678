package app.model

/** The user's role in a chat channel; unknown values map to [UNKNOWN]. */
enum class UserType(val value: String) {
    USER("USER"),
    ARTIST("ARTIST"),
    UNKNOWN("");

    companion object {
        fun from(value: String?): UserType = entries.firstOrNull { it.value == value } ?: UNKNOWN
    }
}
