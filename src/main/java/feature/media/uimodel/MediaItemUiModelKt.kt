package feature.media.uimodel

import app.model.ChatMediaItem
import app.model.MediaItem
import app.model.MediaStatus

/**
 * Maps chat attachments and stream media items into one MediaItemUiModel, so both sources render
 * through the same model. Both mappings turn a missing publish date into Long.MIN_VALUE, the
 * smallest Long, below any real time value.
 */
internal fun ChatMediaItem.toMediaItemUiModel(
    isSelected: Boolean,
    channelId: String,
): MediaItemUiModel {
    return MediaItemUiModel(
        mediaId = attachmentId,
        playbackId = infraVideoId,
        albumId = channelId,
        ownerId = userId,
        mediaType = mediaType,
        mediaUrl = mediaUrl,
        thumbnailUrl = thumbnailUrl,
        status = MediaStatus.PUBLISHED,
        liked = false,
        isSelected = isSelected,
        mimeType = "",
        playtime = duration,
        publishedAt = createdAt?.time ?: Long.MIN_VALUE,
    )
}

/**
 * playbackId is mediaId as text, e.g. 7 gives "7". liked defaults to the item's own isLiked but
 * can be overridden, and isSelected must be supplied.
 */
internal fun MediaItem.toMediaItemUiModelFromStream(liked: Boolean = isLiked, isSelected: Boolean): MediaItemUiModel {
    return MediaItemUiModel(
        mediaId = mediaId,
        playbackId = mediaId.toString(),
        albumId = albumId.toString(),
        ownerId = ownerId,
        mediaType = mediaType,
        mediaUrl = mediaUrl,
        thumbnailUrl = thumbnailUrl,
        status = status,
        liked = liked,
        isSelected = isSelected,
        mimeType = mimeType,
        playtime = playtime,
        publishedAt = publishedAt?.time ?: Long.MIN_VALUE,
    )
}
