/*
 * Converts an event comment response into EventComment2. commentId is required, createdAt stays
 * nullable, parentInfo is mapped only when present, and translated becomes an empty map when
 * absent.
 */
package co.evlera.zenvarex.core.network.dto

import app.model.EventComment2
import app.model.SelectType

fun EventCommentResponse.toDomain() = EventComment2(
    requireNotNull(commentId).toLong(),
    eventId = eventId ?: 0L,
    userId = userId ?: "",
    selectType = SelectType.from(selectType),
    comment = comment ?: "",
    translated = translated ?: mapOf(),
    nickname = nickname ?: "",
    photoUrl = photoUrl ?: "",
    isReported = isReported ?: false,
    createdAt = createdAt,
    replyCount = replyCount ?: 0,
    parentInfo = parentInfo?.toDomain()
)
