package app.chat.room

import app.chat.model.ChatItem
import app.chat.model.SearchMessageHighlight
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

    val searchResultUiModel: SearchResultUiModel = SearchResultUiModel.EMPTY,

    val channelType: ChannelType = ChannelType.AD,
    val channelId: String = "",

    val channelOwnerId: String = "",
    val blacklisted: Boolean = false,
) {
    /** Search is offered once there are messages to search. */
    val isSearchEnabled: Boolean get() = chatList.isNotEmpty()

    /** The message of the current search result, with the text searched, while searching. */
    val searchHighlight: SearchMessageHighlight?
        get() = searchResultUiModel.results.getOrNull(searchResultUiModel.currentResult)
            ?.takeIf { isShowSearch }
            ?.let { SearchMessageHighlight(searchResultUiModel.textSearch, it.messageId) }
}

/** What the bottom bar shows: nothing yet, the input, or the subscription prompt (ended, or none). */
enum class BottomInputBarState { NONE, SHOW, EXPIRED, NO_SUB }

/** The button over the list's bottom: none, back to the latest messages, or new messages arrived. */
enum class BottomButtonState { NONE, SHOW, NEW_MESSAGE }
