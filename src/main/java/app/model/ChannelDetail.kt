/*
 * Holds one channel's details as an immutable data class. Each ...Value property is a getter
 * returning its constructor property, so both names give the same value, also after copy().
 */
package app.model

import java.util.Date

/**
 * Equality, hashCode, toString and copy use only the twelve constructor properties; the Value
 * getters have no backing fields and take no part in them.
 */
data class ChannelDetail(
    val channelId: String,
    val type: ChannelType,
    val ownerId: String,
    val name: String,
    val photoUrl: String,
    val photoThumbnailUrl: String,
    val stickerUrl: String,
    val statusMessage: String,
    val position: Int,
    val fcmTopic: String,
    val privilege: String,
    val updatedAt: Date
) {

    val channelIdValue: String
        get() = channelId

    val fcmTopicValue: String
        get() = fcmTopic

    val nameValue: String
        get() = name

    val ownerIdValue: String
        get() = ownerId

    val photoThumbnailUrlValue: String
        get() = photoThumbnailUrl

    val photoUrlValue: String
        get() = photoUrl

    val positionValue: Int
        get() = position

    val privilegeValue: String
        get() = privilege

    val statusMessageValue: String
        get() = statusMessage

    val stickerUrlValue: String
        get() = stickerUrl

    val typeValue: ChannelType
        get() = type

    val updatedAtValue: Date
        get() = updatedAt
}
