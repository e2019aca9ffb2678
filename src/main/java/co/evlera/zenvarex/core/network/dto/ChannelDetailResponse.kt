package co.evlera.zenvarex.core.network.dto

import java.util.Date

/** 채널 상세 */
data class ChannelDetailResponse(
    val channelId: String?,
    val type: String?,
    val ownerId: String?,
    val name: String?,
    val photoUrl: String?,
    val photoThumbnailUrl: String?,
    val stickerUrl: String?,
    val statusMessage: String?,
    val position: Int?,
    val fcmTopic: String?,
    val privilege: String?,
    val updatedAt: Date?,
)
