/*
 * Sets the view model's loading flag to true and keeps the other UI state fields unchanged.
 */
package co.evlera.zenvarex.feature.calendar.reply

import kotlinx.coroutines.flow.update

class PostCommentLoadingStarter(
    private val model: CommentReplyViewModel
) : () -> Unit {
    override fun invoke() {
        model._uiState.update { it.copy(isLoading = true) }
    }
}
