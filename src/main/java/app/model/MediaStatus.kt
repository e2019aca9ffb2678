package app.model

/** The publish state of an album or a media; unknown values map to [UNKNOWN]. */
enum class MediaStatus(val value: String) {
    PUBLISHED("PUBLISHED"),
    PRIVATE("PRIVATE"),
    UNKNOWN("");

    companion object {
        fun fromValue(value: String?): MediaStatus = entries.firstOrNull { it.value == value } ?: UNKNOWN
        fun from(value: String?): MediaStatus = fromValue(value)
    }
}
