package live.calldetails.ui

import app.model.CallType
import app.model.Video
import app.pip.PlayerSource

/**
 * Every field has a default, so CallDetailsUiState() is an empty state: blank strings, zero times,
 * UNKNOWN types, Idle chat, no dialog and no player source.
 */
data class CallDetailsUiState(
    val callId: String = "",
    val channelId: String = "",
    val showInputChat: Boolean = false,
    val startAt: Long = 0L,
    val artistUserId: String = "",
    val artistName: String = "",
    val artistUrl: String = "",
    val livePhotoUrl: String = "",
    val likeCount: String = "",
    val isEndCall: Boolean = false,
    val shouldRefresh: Boolean = false,
    val streamType: CallType = CallType.UNKNOWN,
    val videoOrientation: Video = Video.UNKNOWN,
    val isAudio: Boolean = false,
    val playtime: Long = 0L,
    val chatLiveStatus: ChatListState = ChatListState.Idle,
    val dialogState: LiveDialogState = LiveDialogState.NoDialog,
    val pPlayerSource: PlayerSource? = null,
)
