/*
 * Sealed set of dialog states, so a screen shows at most one dialog; None means no dialog, and the
 * others carry the comment or comment id they act on.
 */
package app.ui.model

import kotlinx.collections.immutable.ImmutableList
import app.model.PerformAction
import androidx.compose.runtime.Immutable

@Immutable
sealed interface DialogState {

    data object None : DialogState
    data class MyComment(val myCommentUiModel: CommentUiModel) : DialogState
    /**
     * Also carries the actions to offer for someone else's comment.
     */
    data class FanComment(val fanComment: CommentUiModel, val listActions: ImmutableList<PerformAction>): DialogState

    data class ConfirmDeleteDialog(val commentId: Long) : DialogState

    data class SubscribeDialog(val commentId: Long) : DialogState
}
