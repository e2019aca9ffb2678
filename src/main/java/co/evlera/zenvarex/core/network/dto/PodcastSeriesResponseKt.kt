/*
 * Maps a podcast series response and throws when id is absent.
 */
@file:JvmName("PodcastSeriesResponseKt")

package co.evlera.zenvarex.core.network.dto

import app.model.PodcastSeries

/**
 * episodeCount is taken from publicEpisodeCount. publishedAt and latestEpisodeId pass through with
 * no default.
 */
internal fun PodcastSeriesResponse.toDomain() = PodcastSeries(
    id = requireNotNull(id),
    name = name.orEmpty(),
    description = description.orEmpty(),
    thumbnailUrl = thumbnailUrl.orEmpty(),
    photoUrl = photoUrl.orEmpty(),
    episodeCount = publicEpisodeCount ?: 0,
    status = status.orEmpty(),
    publishAt = publishedAt,
    new = new ?: false,
    latestEpisodeId = latestEpisodeId,
)
