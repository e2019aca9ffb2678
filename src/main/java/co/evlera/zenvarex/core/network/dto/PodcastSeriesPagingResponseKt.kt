@file:JvmName("PodcastSeriesPagingResponseKt")

package co.evlera.zenvarex.core.network.dto

import app.model.PagingCursorData

/**
 * A null data list becomes empty, and absent cursors stay null.
 */
internal fun PodcastSeriesPagingResponse.toDomain() = PagingCursorData(
    data = data?.map { it.toDomain() }.orEmpty(),
    nextCursor = cursors?.next,
    beforeCursor = cursors?.before
)
