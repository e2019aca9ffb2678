/*
 * Holds one private chat channel as received from the network, including owner, artist members and
 * privilege; every field is nullable, so consumers must handle absent values.
 */
package co.evlera.zenvarex.core.network.dto

import java.util.Date

data class PrivateChatChannelResponse(
    val channelId: String?,
    val type: String?,
    val ownerId: String?,
    val artistUserIds: List<String>?,
    val name: String?,
    val photoUrl: String?,
    val photoThumbnailUrl: String?,
    val stickerUrl: String?,
    val statusMessage: String?,
    val position: Long?,
    val privilege: String?,
    val updatedAt: Date?,
)
