/*
 * Converts a media response into MediaItem, with mediaId required through requireNotNull. liked
 * becomes isLiked, and mimeType is read from the nested metadata; it is empty if the metadata or
 * its mime is missing.
 */
package co.evlera.zenvarex.core.network.dto

import app.model.MediaItem
import app.model.MediaStatus
import app.model.MediaType

fun MediaResponse.toDomain() = MediaItem(
    requireNotNull(mediaId).toLong(),
    albumId = albumId ?: 0L,
    ownerId = ownerId ?: "",
    mediaType = MediaType.from(mediaType),
    mediaUrl = mediaUrl ?: "",
    thumbnailUrl = thumbnailUrl ?: "",
    status = MediaStatus.from(status),
    isLiked = liked ?: false,
    mimeType = mediaMetadata?.mime ?: "",
    playtime = playtime ?: 0L,
    publishedAt = publishedAt
)
