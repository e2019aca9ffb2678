package app.model

/** The store a purchase was made in, as the backend names it. */
enum class Platform(val value: String) {
    AOS("AOS"),
    IOS("IOS"),
    UNIDENTIFIED("");

    val code: String get() = value

    companion object {
        fun fromValue(value: String?): Platform = entries.firstOrNull { it.value == value } ?: UNIDENTIFIED
    }
}
