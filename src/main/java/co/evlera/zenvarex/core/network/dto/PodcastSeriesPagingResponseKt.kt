/*
 * Wraps a page of podcast series as cursor paging data, mapping each item. before becomes
 * previous, and a null list becomes empty.
 */
@file:JvmName("PodcastSeriesPagingResponseKt")

package co.evlera.zenvarex.core.network.dto

import app.model.PagingCursorData

internal fun PodcastSeriesPagingResponse.toDomain() = PagingCursorData(
    items = data?.map { it.toDomain() }.orEmpty(),
    next = cursors?.next,
    previous = cursors?.before
)
