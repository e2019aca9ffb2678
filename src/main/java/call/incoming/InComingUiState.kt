/*
 * Immutable snapshot of call screen data; defaults are false, empty strings and
 * LiveStatus.UNKNOWN.
 */
package call.incoming

import app.model.LiveStatus

data class InComingUiState(
    val isLoading: Boolean = false,
    val callId: String = "",
    val liveStatus: LiveStatus = LiveStatus.UNKNOWN,
    val artistUserId: String = "",
    val artistName: String = "",
    val livePhotoUrl: String = "",
    val likeCount: String = ""
)
