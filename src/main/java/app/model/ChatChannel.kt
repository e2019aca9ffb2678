package app.model

/**
 * me and latestMessage may be null; isHaveNews defaults to false when omitted.
 */
data class ChatChannel(
    val channelDetail: ChannelDetail,
    val me: MeChannelDetail?,
    val lastReadCursorIndex: Long,
    val newCount: Int,
    val latestMessage: ChatMessage2?,
    val isHaveNews: Boolean = false
)

/** The channel with the user's own settings, as the channel detail call answers it. */
typealias ChatChannel2 = ChatChannel
