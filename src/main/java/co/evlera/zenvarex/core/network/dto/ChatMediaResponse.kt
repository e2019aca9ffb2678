/*
 * Converts a chat media response into ChatMediaItem and lifts its fields out of the nested media
 * content. A missing attachment id fails through requireNotNull. A missing content block leaves
 * its urls empty and its duration zero.
 */
package co.evlera.zenvarex.core.network.dto

import app.model.ChatMediaItem
import app.model.MediaType
import app.model.MemberType

fun ChatMediaResponse.toDomain() = ChatMediaItem(
    requireNotNull(attachmentId).toLong(),
    userId = userId ?: "",
    memberType = MemberType.from(memberType),
    mediaType = MediaType.from(mediaContent?.mediaType),
    mediaUrl = mediaContent?.mediaUrl ?: "",
    thumbnailUrl = mediaContent?.thumbnailUrl ?: "",
    infraVideoId = mediaContent?.infraVideoId ?: "",
    duration = mediaContent?.duration?.toLong() ?: 0L,
    cursorIndex = cursorIndex ?: 0L,
    createdAt = createdAt
)
