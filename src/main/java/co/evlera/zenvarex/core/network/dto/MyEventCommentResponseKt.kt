/*
 * Converts an event comment response into an EventComment. It throws when commentId is absent and
 * gives other missing fields zero or empty values.
 */
@file:JvmName("MyEventCommentResponseKt")

package co.evlera.zenvarex.core.network.dto

import app.model.EventComment
import app.model.SelectType

internal fun MyEventCommentResponse.toDomain() = EventComment(
    commentId = requireNotNull(commentId),
    eventId = eventId ?: 0,
    userId = userId.orEmpty(),
    selectType = when (selectType) {
        // selectType is compared with each enum's own wire value. Any other value, including null,
        // becomes FAN.
        SelectType.ARTIST.value -> SelectType.ARTIST
        SelectType.ME.value -> SelectType.ME
        else -> SelectType.FAN
    },
    comment = comment.orEmpty(),
    nickname = nickname.orEmpty(),
    photoUrl = photoUrl.orEmpty(),
    reportScore = reportScore ?: 0,
    createdAt = createdAt
)
