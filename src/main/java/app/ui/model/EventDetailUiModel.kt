/*
 * Immutable state for an event detail screen; the defaults describe an idle, error-free membership
 * view with an empty card, hidden bottom bar and no dialog.
 */
package app.ui.model

data class EventDetailUiModel(
    val isLoading: Boolean = false,
    val isRefreshing: Boolean = false,
    val eventError: EventError = EventError.NONE,
    val eventDetailCard: EventDetailCardUiModel = EventDetailCardUiModel.EMPTY,
    val isMembership: Boolean = true,
    val bottomBarState: BottomBarState = BottomBarState.Hide,
    val commentCount: Int = 0,
    val dialogState: DialogState = DialogState.None
)
