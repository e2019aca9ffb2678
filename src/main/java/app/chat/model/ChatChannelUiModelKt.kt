/*
 * Turns a ChatChannel domain object into a ChatChannelUiModel for the channel list.
 * toChatChannelUiModel copies the channel detail fields, replaces missing per-user settings from
 * me with false or fallbacks, and gets the preview text from getLastMessageContent, which reads
 * only the latest message.
 */
@file:JvmName("ChatChannelUiModelKt")

package app.chat.model

import app.model.ChatChannel
import app.model.Content2.MediaContent
import app.model.Content2.TextContent
import app.model.MediaType
import app.resources.R
import java.util.Calendar

/**
 * 채널의 마지막 메시지 내용 표시
 */
fun getLastMessageContent(chat: ChatChannel): TextUiModel {
    // A missing or deleted latest message gives empty text, so the channel shows no preview.
    return if (chat.latestMessage == null || chat.latestMessage?.deleted == true) {
        TextUiModel.Text("")
    } else {
        // Only the last content item counts; a message with no contents gives null and falls to
        // the else branch.
        val content = chat.latestMessage?.contents.orEmpty().lastOrNull()

        when (content) {
            is TextContent -> {
                TextUiModel.Text(content.text)
            }
            is MediaContent -> {
                // Media shows a string resource instead of text: VIDEO uses lastMessageVideo, and
                // every other media type uses lastMessageMedia.
                TextUiModel.TextResource(
                    value = when (content.mediaType) {
                        MediaType.VIDEO -> R.string.lastMessageVideo
                        else -> R.string.lastMessageMedia
                    }
                )
            }
            else -> {
                TextUiModel.Text("")
            }
        }
    }
}

/**
 * 채널 정보 변환
 */
fun ChatChannel.toChatChannelUiModel(userName: String): ChatChannelUiModel = ChatChannelUiModel(
    channelId = this.channelDetail.channelId,
    ownerId = this.channelDetail.ownerId,
    name = this.channelDetail.name,
    preferredName = this.me?.preferredChannelName.isNullOrEmpty().let { isEmpty ->
        if (isEmpty) {
            // A null or empty preferred name falls back to the channel's own name.
            this.channelDetail.name
        } else {
            this.me?.preferredChannelName.orEmpty()
        }
    },
    statusMessage = this.channelDetail.statusMessage,
    thumbnailUrl = this.channelDetail.photoThumbnailUrl,
    stickerUrl = this.channelDetail.stickerUrl,
    badgeCount = this.newCount,
    timestamp = this.latestMessage?.createdAt?.time,
    content = getLastMessageContent(this),
    isAlertOn = this.me?.enablePushNotification ?: false,
    isHaveNews = this.isHaveNews,
    isActive = this.me?.active ?: false,
    isHidden = this.me?.hide ?: false,
    privilege = this.channelDetail.privilege,
    channelType = this.channelDetail.type,
    joinDate = this.me?.joinAt?.time ?: Calendar.getInstance().timeInMillis,
    userNickName = this.me?.preferredNickname.isNullOrEmpty().let { isEmpty ->
        if (isEmpty) {
            // A null or empty preferred nickname falls back to the userName passed in by the
            // caller.
            userName
        } else {
            this.me?.preferredNickname.orEmpty()
        }
    },
    lastMessageType = this.latestMessage?.messageType
)
