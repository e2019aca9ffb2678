/*
 * Builds an episode page by mapping each item and copying both cursors. A null list becomes empty.
 */
@file:JvmName("PodcastEpisodePagingResponseKt")

package co.evlera.zenvarex.core.network.dto

import app.model.PodcastEpisodePaging

internal fun PodcastEpisodePagingResponse.toDomain() = PodcastEpisodePaging(
    data = data?.map { it.toDomain() }.orEmpty(),
    before = cursors?.before,
    next = cursors?.next
)
