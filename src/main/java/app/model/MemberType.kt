package app.model

/** Who posted a chat message or attachment; unknown values map to [UNKNOWN]. */
enum class MemberType(val value: String) {
    ARTIST("ARTIST"),
    USER("USER"),
    UNKNOWN("");

    companion object {
        fun from(value: String?): MemberType = entries.firstOrNull { it.value == value } ?: UNKNOWN
    }
}
