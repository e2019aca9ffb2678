package app.model

/** A call with video, or voice only. */
enum class CallMediaType(val value: String) {
    VIDEO("VIDEO"), AUDIO("AUDIO"), UNKNOWN("UNKNOWN");

    companion object {
        fun fromValue(value: String?): CallMediaType = entries.firstOrNull { it.value.equals(value, true) } ?: UNKNOWN
    }
}
