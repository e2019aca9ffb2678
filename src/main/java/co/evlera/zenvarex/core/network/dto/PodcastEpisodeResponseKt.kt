/*
 * Maps a podcast episode response to the domain model and throws when id or seriesId is absent.
 */
@file:JvmName("PodcastEpisodeResponseKt")

package co.evlera.zenvarex.core.network.dto

import app.model.PodcastEpisode
import java.util.Calendar

/**
 * A missing publishedAt or createdAt becomes the current time at mapping, so repeated calls can
 * give different dates. The fields playtime and new are stored as playTime and isNew.
 */
internal fun PodcastEpisodeResponse.toDomain() = PodcastEpisode(
    id = requireNotNull(id),
    seriesId = requireNotNull(seriesId),
    seriesName = seriesName.orEmpty(),
    name = name.orEmpty(),
    photoUrl = photoUrl.orEmpty(),
    infraVideoId = infraVideoId.orEmpty(),
    duration = duration ?: 0,
    status = status.orEmpty(),
    tags = tags?.map { it.toDomain() }.orEmpty(),
    liked = liked ?: false,
    publishedAt = publishedAt ?: Calendar.getInstance().time,
    createdAt = createdAt ?: Calendar.getInstance().time,
    playTime = playtime ?: 0,
    isNew = new ?: false
)
