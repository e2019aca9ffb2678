@file:JvmName("MessageContentResponseKt")

package co.evlera.zenvarex.core.network.dto

import model.MediaType
import model.MessageContent.DeepLinkContent
import model.MessageContent.EmptyContent
import model.MessageContent.LinkContent
import model.MessageContent.MediaContent
import model.MessageContent.TextContent

/**
 * Only the content type strings listed here produce content. Any other value, including null,
 * yields EmptyContent. PHOTO and VIDEO share MediaContent and are told apart by mediaType. Missing
 * numbers become 0 and missing strings empty.
 */
internal fun MessageContentResponse.toDomain() = when (contentType) {
    "TEXT" -> TextContent(
        text = text.orEmpty(),
        translatedText = translatedText.orEmpty()
    )

    "PHOTO", "VIDEO" -> MediaContent(
        type = MediaType.fromValue(mediaType),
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
