/*
 * Maps message search results into pages of message ids with their cursor indexes.
 */
@file:JvmName("SearchMessageResponseKt")

package co.evlera.zenvarex.core.network.dto

import app.model.SearchMessage
import app.model.SearchMessagePaging

internal fun SearchMessagePagingResponse.toDomain() = SearchMessagePaging(
    data = data?.map { it.toDomain() }.orEmpty(),
    before = cursors?.before,
    next = cursors?.next
)


/**
 * A missing messageId and a missing cursorIndex both default to 0, so such a hit points at message
 * 0.
 */
internal fun SearchMessageResponse.toDomain() = SearchMessage(
    messageId = messageId ?: 0,
    index = cursorIndex ?: 0
)
