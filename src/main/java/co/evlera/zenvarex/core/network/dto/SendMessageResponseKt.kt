/*
 * Converts a send-message response to its domain model, defaulting nulls to empty or zero.
 */
package co.evlera.zenvarex.core.network.dto

import app.model.SendMessage

internal fun SendMessageResponse.toDomain() = SendMessage(
    requestId = requestId.orEmpty(),
    messageId = messageId.orEmpty(),
    cursorIndex = cursorIndex ?: 0L,
)
