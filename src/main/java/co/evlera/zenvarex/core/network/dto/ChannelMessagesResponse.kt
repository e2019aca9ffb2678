package co.evlera.zenvarex.core.network.dto

/** 채널 채팅 목록 */
data class ChannelMessagesResponse(
    val data: List<ChatMessageResponse>?,
    val cursors: Cursor?,
    val pollingSec: Int?,
    val currentDeletedMessageIds: List<Long>?,
    val artistLastReadDate: Long?,
)
