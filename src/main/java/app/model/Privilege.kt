package app.model

/** A privilege the server grants a user; unknown values map to [UNKNOWN]. */
enum class Privilege(val value: String) {
    MEMBERSHIP("MEMBERSHIP"),
    UNKNOWN("");

    companion object {
        fun fromValue(value: String?): Privilege = entries.firstOrNull { it.value == value } ?: UNKNOWN
    }
}
