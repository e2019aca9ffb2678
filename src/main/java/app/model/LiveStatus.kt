package app.model

/** A call's live state as the server names it: on air until it ends. */
enum class LiveStatus(val value: String) {
    ONAIR("ONAIR"), ENDED("ENDED"), UNKNOWN("UNKNOWN");

    fun isLive(): Boolean = this == ONAIR

    fun isEnded(): Boolean = this == ENDED

    /** A call on air waits for the fan to pick it up (the incoming call screen). */
    fun isWaiting(): Boolean = this == ONAIR

    companion object {
        fun fromValue(value: String?): LiveStatus = entries.firstOrNull { it.value.equals(value, true) } ?: UNKNOWN

        fun from(value: String?): LiveStatus = fromValue(value)
    }
}
