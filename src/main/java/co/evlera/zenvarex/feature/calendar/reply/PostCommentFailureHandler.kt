/*
 * Sets loading to false and stores the general error state for any throwable, with no special
 * branch for API exceptions.
 */
package co.evlera.zenvarex.feature.calendar.reply

import kotlinx.coroutines.flow.update

class PostCommentFailureHandler(
    private val model: CommentReplyViewModel
) : (Throwable) -> Unit {
    override fun invoke(ex: Throwable) {
        model._uiState.update { it.copy(isLoading = false, errorState = model.toErrorState(ex))  }
    }
}
