/*
 * Maps a podcast tag. Missing dates become the current time when mapped.
 */
@file:JvmName("PodcastTagResponseKt")

package co.evlera.zenvarex.core.network.dto

import app.model.PodcastTag
import java.util.Calendar

/**
 * position is converted with toInt before defaulting, so a wider value is narrowed to Int.
 */
internal fun PodcastTagResponse.toDomain() = PodcastTag(
    id = id ?: 0,
    name = name.orEmpty(),
    aliasName = aliasName.orEmpty(),
    photoUrl = photoUrl.orEmpty(),
    publishedAt = publishedAt ?: Calendar.getInstance().time,
    position = position?.toInt() ?: 0,
    createdAt = createdAt ?: Calendar.getInstance().time
)
