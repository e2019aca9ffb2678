/*
 * Sets loading to false and stores the error state that the view model builds from the given
 * throwable.
 */
package co.evlera.zenvarex.feature.calendar.reply

import kotlinx.coroutines.flow.update

class ExecuteErrorHandler(
    private val model: CommentReplyViewModel
) : (Throwable) -> Unit {
    override fun invoke(ex: Throwable) {
        model._uiState.update { it.copy(isLoading = false, errorState = model.toErrorState(ex)) }
    }
}
