/*
 * Maps a message content response onto one domain content variant, chosen by exact, case-sensitive
 * matching on the contentType string. Each absent field becomes an empty string, zero or null. An
 * unknown or null contentType yields EmptyContent instead of failing, so a new server type is
 * silently shown as empty.
 */
@file:JvmName("MessageContentResponseKt")

package co.evlera.zenvarex.core.network.dto

import app.model.MediaType
import app.model.Content2.DeepLinkContent
import app.model.Content2.EmptyContent
import app.model.Content2.LinkContent
import app.model.Content2.MediaContent
import app.model.Content2.TextContent

/**
 * PHOTO and VIDEO share one branch, so the media kind comes only from the mediaType field, never
 * from contentType. Nested image, video and audio parts stay null when absent.
 */
internal fun MessageContentResponse.toDomain() = when (contentType) {
    "TEXT" -> TextContent(
        text = text.orEmpty(),
        translatedText = translatedText.orEmpty()
    )

    "PHOTO", "VIDEO" -> MediaContent(
        mediaType = MediaType.fromValue(mediaType),
        mediaUrl = mediaUrl.orEmpty(),
        thumbnailUrl = thumbnailUrl.orEmpty(),
        infraVideoId = infraVideoId.orEmpty(),
        height = height ?: 0,
        width = width ?: 0,
        duration = duration ?: 0,
        position = position ?: 0
    )

    "LINK" -> LinkContent(
        domain = domain.orEmpty(),
        title = title.orEmpty(),
        description = description.orEmpty(),
        url = url.orEmpty(),
        site = site.orEmpty(),
        siteType = siteType.orEmpty(),
        image = image?.toDomain(),
        video = video?.toDomain(),
        audio = audio?.toDomain()
    )

    "DEEPLINK" -> DeepLinkContent(
        deepLink = deepLink.orEmpty()
    )

    else -> EmptyContent
}
