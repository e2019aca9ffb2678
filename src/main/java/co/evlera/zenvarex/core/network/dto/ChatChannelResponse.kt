/*
 * One entry of a chat channel list: channel details plus read state and latest message.
 */
package co.evlera.zenvarex.core.network.dto

/**
 * Only chatChannel is non-nullable; every other field may be null.
 */
data class ChatChannelResponse(
    val chatChannel: ChannelDetailResponse,
    val me: MeChannelDetailResponse?,
    val lastReadCursorIndex: Long?,
    val newCount: Int?,
    val latestMessage: ChatMessageResponse?,
)
