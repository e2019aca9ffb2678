package model

/** The way a call's video is shot, as the server names it. */
enum class VideoOrientation(val value: String) {
    PORTRAIT("PORTRAIT"), LANDSCAPE("LANDSCAPE"), UNKNOWN("UNKNOWN");

    companion object {
        fun fromValue(value: String?): VideoOrientation = entries.firstOrNull { it.value.equals(value, true) } ?: UNKNOWN
    }
}
