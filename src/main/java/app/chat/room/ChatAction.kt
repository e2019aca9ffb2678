/*
 * Defines the closed set of events the chat room screen can raise, each a data object when it
 * carries nothing or a data class holding the values it needs.
 */
package app.chat.room

import androidx.compose.runtime.Immutable
import app.chat.model.ChatItem
import app.chat.model.MessageContent
import app.model.FontSize

@Immutable
sealed interface ChatAction {
    data object GoBack : ChatAction
    data class PostChat(val chatText: String) : ChatAction
    data class LeaveChannel(val message: String) : ChatAction
    /**
     * Identified by a String requestId, unlike DeleteSentMessage, which targets a message by its
     * Long messageId.
     */
    data class RetrySendMessage(val requestId: String) : ChatAction
    data class DeleteMessage(val requestId: String) : ChatAction
    data class DeleteSentMessage(val messageId: Long) : ChatAction

    data object OpenMedia : ChatAction
    data class SearchChat(val searchText: String) : ChatAction
    data object LoadNextDownSearchResult : ChatAction
    data object LoadNextUpSearchResult : ChatAction

    data class UpdateBottomButtonState(val bottomButtonState: BottomButtonState) :
        ChatAction

    data object LoadPreviousPage : ChatAction
    data object LoadNextPage : ChatAction
    /**
     * Carries the requestId together with the visibility flag, so the dialog's target arrives in
     * the same action.
     */
    data class ToggleRetryDeleteDialogVisibility(val isShow: Boolean, val requestId: String) :
        ChatAction

    data class ToggleMenuVisibility(val isShow: Boolean) :
        ChatAction

    data class ToggleLeaveChannelVisibility(val isShow: Boolean) :
        ChatAction

    data class ToggleSearchInputVisibility(val isShow: Boolean) :
        ChatAction

    data class TranslateMessage(val messageId: Long) :
        ChatAction

    data class OpenProfileDialog(val ownerId: String) :
        ChatAction

    /**
     * requiredExternal defaults to false, so OpenLink(1, url) and OpenLink(1, url, false) are
     * equal under data class equality.
     */
    data class OpenLink(
        val messageId: Long,
        val url: String,
        val requiredExternal: Boolean = false,
    ) : ChatAction

    data class OpenDeepLink(
        val messageId: Long,
        val deepLink: String,
        val noticeTitle: String,
    ) : ChatAction

    data object OpenChannelProfileDialog : ChatAction

    data object HideDialog : ChatAction

    data object HideError : ChatAction

    /**
     * Bundles all four new setting values in one action rather than one action per field.
     */
    data class UpdateSetting(
        val newChannelName: String,
        val newMyName: String,
        val newIsGetNotification: Boolean,
        val newMessageTextSize: FontSize
    ) : ChatAction

    data object SubscribeMembership : ChatAction

    /** Opens the nickname screen (from the dialog shown to a user without one). */
    data object SetNickname : ChatAction

    data class ToggleChatSettingVisibility(val isShow: Boolean) : ChatAction

    data class OpenLongMessageScreen(
        val chatUiModel: ChatItem.Message,
        val textMessage: String
    ) : ChatAction

    data class OpenMediaViewer(
        val messageId: Long,
        val cursor: Long,
        val mediaContent: MessageContent.MediaContent
    ) : ChatAction
}
