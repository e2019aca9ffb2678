/*
 * Turns a domain chat message and its contents into the UI Message model. The caller supplies the
 * top and bottom grouping flags and the language for picking translations. Each content is sorted
 * by type and then mapped through toMessageContentUiModel, and link parts go through the link
 * mappers.
 */
package app.chat.model

import app.model.ChatMessage2
import app.model.Content2
import app.model.MemberType
import kotlinx.collections.immutable.toImmutableList

fun ChatMessage2.toChatMessageUiModel(
    isTop: Boolean,
    isBottom: Boolean,
    translateLanguage: String
): ChatItem.Message {
    // sortedBy is stable, so contents with the same type keep their original order. isArtist is
    // true only for the ARTIST member type.
    return ChatItem.Message(
        messageId = messageId,
        ownerId = userId,
        requestId = requestId,
        messageType = messageType,
        isArtist = memberType == MemberType.ARTIST,
        userNickname = userNickname,
        userPreferredNickname = userPreferredNickname,
        userAvatar = userAvatar,
        userAvatarThumbnail = userAvatarThumbnail,
        stickerUrl = stickerUrl,
        createTime = createdAt.time,
        contents = contents
            .sortedBy { it.type }
            .map { it.toMessageContentUiModel(translateLanguage) }
            .toImmutableList(),
        sendStatus = sendStatus,
        isTop = isTop,
        isBottom = isBottom,
        isDeleted = deleted,
        cursor = cursorIndex
    )
}

/**
 * If there is no translation for translateLanguage, translatedMessage becomes an empty string.
 * EmptyContent becomes Unknown.
 */
fun Content2.toMessageContentUiModel(translateLanguage: String): MessageContent {
    // Each optional link image, video or audio is mapped only when present and stays null
    // otherwise.
    return when (this) {
        is Content2.TextContent -> MessageContent.TextContent(
            message = text,
            translatedMessage = translatedText[translateLanguage] ?: ""
        )

        is Content2.MediaContent -> MessageContent.MediaContent(
            mediaType = mediaType,
            mediaUrl = mediaUrl,
            thumbnailUrl = thumbnailUrl,
            duration = duration,
            width = width,
            height = height,
            infraVideoId = infraVideoId,
            position = position
        )

        is Content2.LinkContent -> MessageContent.LinkContent(
            domain = domain,
            title = title,
            description = description,
            url = url,
            image = image?.toLinkImageUiModel(),
            video = video?.toLinkPreviewUiModel(),
            audio = audio?.toLinkAudioUiModel()
        )

        is Content2.DeepLinkContent -> MessageContent.DeepLinkContent(
            deepLink = this.deepLink
        )

        is Content2.EmptyContent -> MessageContent.Unknown
    }
}
