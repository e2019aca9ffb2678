/*
 * Maps a private chat channel, giving missing fields empty values or 0 and parsing type through
 * ChannelType.fromValue.
 */
@file:JvmName("PrivateChatChannelResponseKt")

package co.evlera.zenvarex.core.network.dto

import app.model.ChannelType
import app.model.PrivateChatChannel
import java.util.Calendar

/**
 * A missing updatedAt becomes the current time at mapping, so such a channel looks as if it has
 * just been updated.
 */
internal fun PrivateChatChannelResponse.toDomain() = PrivateChatChannel(
    channelId = channelId.orEmpty(),
    type = ChannelType.fromValue(type),
    ownerId = ownerId.orEmpty(),
    artistUserIds = artistUserIds.orEmpty(),
    name = name.orEmpty(),
    photoUrl = photoUrl.orEmpty(),
    photoThumbnailUrl = photoThumbnailUrl.orEmpty(),
    stickerUrl = stickerUrl.orEmpty(),
    statusMessage = statusMessage.orEmpty(),
    position = position ?: 0,
    privilege = privilege.orEmpty(),
    updatedAt = updatedAt ?: Calendar.getInstance().time
)
