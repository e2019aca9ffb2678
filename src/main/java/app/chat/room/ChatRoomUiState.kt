package app.chat.room

import app.chat.model.ChatItem
import app.chat.model.SearchResultUiModel
import app.model.ChannelType
import app.model.FontSize
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

/**
 * Every field has a default, so ChatRoomUiState() is a complete starting state and copy() can
 * change just the named fields.
 */
data class ChatRoomUiState(
    val isLoading: Boolean = false,
    val isShowSearch: Boolean = false,
    val dialogStatus: DialogStatus = DialogStatus.None,

    val preferredChannelName: String = "",
    val preferredNickname: String = "",

    val channelName: String = "",
    val statusMessage: String = "",
    val channelPhotoUrl: String = "",
    val stickerPhotoUrl: String = "",
    val nickname: String = "",
    val joinDate: Long = 0L,
    val isGetNotification: Boolean = false,
    val bottomInputBarState: BottomInputBarState = BottomInputBarState.NONE,
    val messageTextSize: FontSize = FontSize.DEFAULT,
    val chatList: ImmutableList<ChatItem> = persistentListOf(),
    val bottomButtonState: BottomButtonState = BottomButtonState.NONE,

    val searchResultUiModel: SearchResultUiModel<ChatItem> = SearchResultUiModel.getEmpty<ChatItem>(),

    val channelType: ChannelType = ChannelType.AD,
    val channelId: String = "",

    val channelOwnerId: String = "",
    val blacklisted: Boolean = false,
)
