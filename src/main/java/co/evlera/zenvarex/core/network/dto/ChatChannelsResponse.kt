package co.evlera.zenvarex.core.network.dto

/** 채팅채널 리스트 */
data class ChatChannelsResponse(
    val data: List<ChatChannelResponse>?,
    val total: Int?,
    val pollingSec: Int?,
)
