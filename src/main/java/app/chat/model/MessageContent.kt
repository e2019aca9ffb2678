/*
 * Models a chat message body as one of five closed variants, so a when over MessageContent can be
 * exhaustive without an else branch.
 */
package app.chat.model

import androidx.compose.runtime.Immutable
import app.model.MediaType

@Immutable
sealed interface MessageContent {
    data class TextContent(
        val message: String,
        val translatedMessage: String
    ) : MessageContent

    data class MediaContent(
        val mediaType: MediaType,
        val mediaUrl: String,
        val thumbnailUrl: String,
        val duration: Int,
        val width: Int,
        val height: Int,
        val infraVideoId: String,
        val position: Int
    ) : MessageContent

    data class DeepLinkContent(
        val deepLink: String
    ) : MessageContent

    /**
     * Image, video and audio are each nullable, so a link preview may carry any mix of them.
     */
    data class LinkContent(
        val domain: String,
        val title: String,
        val description: String,
        val url: String,
        val image: LinkImageUiModel?,
        val video: LinkVideoUiModel?,
        val audio: LinkAudioUiModel?
    ) : MessageContent

    /**
     * A single shared instance for content that fits no other variant.
     */
    data object Unknown : MessageContent
}
