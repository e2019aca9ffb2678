package live.calldetails.ui

import app.model.CallType
import app.model.LiveStatus
import app.model.LiveStatusInfo
import app.pip.PlayerSource
import model.VideoOrientation

/**
 * Every field has a default, so CallDetailsUiState() is an empty state: blank strings, zero times,
 * UNKNOWN types, Idle chat, no popup and no player source.
 */
data class CallDetailsUiState(
    val streamId: String = "",
    val channelId: String = "",
    val artistUserNo: String = "",
    val artistName: String = "",
    val title: String = "",
    /** The live's view and like counts, as the status polling last read them. */
    val callInfo: LiveStatusInfo? = null,
    val liveStatus: LiveStatus = LiveStatus.UNKNOWN,
    val isEnded: Boolean = false,
    /** A call whose recording is published tells so when it ends, instead of closing. */
    val hasEndedScreen: Boolean = false,
    val callType: CallType = CallType.UNKNOWN,
    val orientation: VideoOrientation = VideoOrientation.UNKNOWN,
    val isAudio: Boolean = false,
    val isChatEnabled: Boolean = false,
    val durationMillis: Long = 0L,
    /** Where a VOD starts playing: where the user left it. */
    val resumePosition: Long = 0L,
    val chatState: ChatListState = ChatListState.Idle,
    val popup: CallDetailsPopup = CallDetailsPopup.None,
    val source: PlayerSource? = null,
)
