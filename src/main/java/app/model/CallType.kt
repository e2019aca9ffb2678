package app.model

/** Whether a call is streamed live or played back as a recording (VOD). */
enum class CallType(val value: String) {
    LIVE("LIVE"), VOD("VOD"), UNKNOWN("UNKNOWN");

    companion object {
        fun fromValue(value: String?): CallType = entries.firstOrNull { it.value.equals(value, true) } ?: UNKNOWN
    }
}
