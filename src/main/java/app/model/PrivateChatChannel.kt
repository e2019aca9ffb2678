/*
 * Read-only data class describing one channel: its id, type, owner, artist user ids, name, image
 * and sticker URLs, status message, position, privilege and last update time.
 */
package app.model

import java.util.Date

data class PrivateChatChannel(
    val channelId : String,
    val type: ChannelType,
    val ownerId: String,
    val artistUserIds: List<String>,
    val name: String,
    val photoUrl: String,
    val photoThumbnailUrl: String,
    val stickerUrl: String,
    val statusMessage: String,
    val position: Long,
    val privilege: String,
    val updatedAt: Date
)
