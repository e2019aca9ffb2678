package app.ui.model

/**
 * The reply screen: the root comment (null until it loads), whether the user may reply (a member),
 * loading and pull-to-refresh, and the sheet or dialog shown.
 */
data class ReplyUiState(
    val rootComment: CommentUiModel? = null,
    val isMembership: Boolean = false,
    val isLoading: Boolean = false,
    val isRefreshing: Boolean = false,
    val dialogState: DialogState = DialogState.None,
)
