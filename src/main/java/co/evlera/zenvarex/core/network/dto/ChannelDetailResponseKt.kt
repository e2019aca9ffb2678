/*
 * Maps a channel detail response to the domain model. Strings default to empty, position defaults
 * to zero and the channel type goes through ChannelType.fromValue.
 */
@file:JvmName("ChannelDetailResponseKt")

package co.evlera.zenvarex.core.network.dto

import app.model.ChannelDetail
import app.model.ChannelType
import java.util.Calendar

fun ChannelDetailResponse.toDomain(): ChannelDetail {
    // A missing updatedAt is replaced by the current time when this runs, not by a fixed value.
    return ChannelDetail(
        channelId = channelId ?: "",
        type = ChannelType.fromValue(type),
        ownerId = ownerId ?: "",
        name = name ?: "",
        photoUrl = photoUrl ?: "",
        photoThumbnailUrl = photoThumbnailUrl ?: "",
        stickerUrl = stickerUrl ?: "",
        statusMessage = statusMessage ?: "",
        position = position ?: 0,
        fcmTopic = fcmTopic ?: "",
        privilege = privilege ?: "",
        updatedAt = updatedAt ?: Calendar.getInstance().time,
    )
}
