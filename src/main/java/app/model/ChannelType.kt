package app.model

/** The kind of a chat channel, as the server names it. */
enum class ChannelType(val value: String) {
    PRIVATE("PRIVATE"), GROUP("GROUP"), BOT("BOT"), AD("AD");

    companion object {
        fun fromValue(value: String?): ChannelType = entries.firstOrNull { it.value.equals(value, true) } ?: PRIVATE
    }
}
