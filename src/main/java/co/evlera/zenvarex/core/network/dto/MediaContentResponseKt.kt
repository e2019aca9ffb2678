/*
 * Maps the media payload to MediaContent. Strings default to empty, numbers to zero, and the type
 * is resolved through MediaType.from.
 */
package co.evlera.zenvarex.core.network.dto

import app.model.MediaContent
import app.model.MediaType

fun MediaContentResponse.toDomain() = MediaContent(
    mediaType = MediaType.from(mediaType),
    mediaUrl = mediaUrl ?: "",
    thumbnailUrl = thumbnailUrl ?: "",
    infraVideoId = infraVideoId ?: "",
    height = height ?: 0,
    width = width ?: 0,
    duration = duration ?: 0L
)
