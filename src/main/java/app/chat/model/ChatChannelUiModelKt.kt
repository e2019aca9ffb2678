@file:JvmName("ChatChannelUiModelKt")

package app.chat.model

import app.model.ChatChannel
import app.model.Content.MediaContent
import app.model.Content.TextContent
import app.model.MediaType
import app.resources.AppResources
import java.util.Calendar

/**
 * 채널의 마지막 메시지 내용 표시
 */
fun getLastMessageContent(chat: ChatChannel): TextUiModel {
    // A missing or deleted latest message shows empty text, never its old contents.
    return if (chat.latest == null || chat.latest?.isDeleted == true) {
        TextUiModel.Text("")
    } else {
        // Only the last content item is shown; a message with no contents falls to the empty-text
        // branch.
        val content = chat.latest?.contents.orEmpty().lastOrNull()

        when (content) {
            is TextContent -> {
                TextUiModel.Text(content.text)
            }
            is MediaContent -> {
                TextUiModel.TextResource(
                    resourceId = when (content.mediaType) {
                        // Only VIDEO has its own label; every other media type uses the generic
                        // media string.
                        MediaType.VIDEO -> AppResources.StringIds.lastMessageVideo
                        else -> AppResources.StringIds.lastMessageMedia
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
    channelId = this.detail.channelId,
    ownerId = this.detail.ownerId,
    name = this.detail.name,
    preferredName = this.meInfo?.preferredChannelName.isNullOrEmpty().let { isEmpty ->
        if (isEmpty) {
            // A null or empty preferred name falls back to the channel's own name.
            this.detail.name
        } else {
            this.meInfo?.preferredChannelName.orEmpty()
        }
    },
    statusMessage = this.detail.statusMessage,
    thumbnailUrl = this.detail.thumbnailUrl,
    stickerUrl = this.detail.stickerUrl,
    badgeCount = this.unreadCount,
    timestamp = this.latest?.createdAt?.time,
    content = getLastMessageContent(this),
    isAlertOn = this.meInfo?.enablePushNotification ?: false,
    isHaveNews = this.hasNews(),
    isActive = this.meInfo?.active ?: false,
    isHidden = this.meInfo?.hide ?: false,
    privilege = this.detail.privilege,
    channelType = this.detail.channelType,
    joinDate = this.meInfo?.joinAt?.time ?: Calendar.getInstance().timeInMillis,
    userNickName = this.meInfo?.preferredNickname.isNullOrEmpty().let { isEmpty ->
        if (isEmpty) {
            // A null or empty preferred nickname falls back to the passed userName.
            userName
        } else {
            this.meInfo?.preferredNickname.orEmpty()
        }
    },
    lastMessageType = this.latest?.messageType
)
