package app.model

/** The kind of a chat message, as the server names it; unknown values map to [UNKNOWN]. */
enum class MessageType(val value: String) {
    NORMAL("NORMAL"),
    WELCOME("WELCOME"),
    AD("AD"),
    UNKNOWN("");

    companion object {
        fun from(value: String?): MessageType = entries.firstOrNull { it.value == value } ?: UNKNOWN

        /** The type of a route argument: the enum's name. */
        fun fromKey(key: String): MessageType = entries.firstOrNull { it.name == key } ?: UNKNOWN
    }
}
