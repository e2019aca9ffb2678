package calllist

/**
 * Immutable UI state for the live list screen: scroll, loading, notification
 * and call-filter flags plus the dialog that is currently shown.
 */
data class LiveListUiState(
    val isScrollToTop: Boolean = false,
    val isLoading: Boolean,
    val notiStatus: Boolean = true,
    val isAllCall: Boolean = true,
    val dialogState: CallDialogState = CallDialogState.None
)
