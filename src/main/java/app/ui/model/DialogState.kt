package app.ui.model

import kotlinx.collections.immutable.ImmutableList as c_2
import app.model.PerformAction
import androidx.compose.runtime.Immutable as X0_2

/**
 * Only one dialog can be active at a time; None means no dialog is shown.
 */
@X0_2
sealed interface DialogState {

    data object None : DialogState
    data class MyComment(val myCommentUiModel: CommentUiModel) : DialogState
    data class FanComment(val fanComment: CommentUiModel, val listActions: c_2<PerformAction>): DialogState

    data class ConfirmDeleteDialog(val commentId: Long) : DialogState

    data class SubscribeDialog(val commentId: Long) : DialogState
}
