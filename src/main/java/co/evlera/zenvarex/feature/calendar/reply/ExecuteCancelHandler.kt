/*
 * Sets the view model's loading flag to false and leaves the rest of the UI state as it was.
 */
package co.evlera.zenvarex.feature.calendar.reply

import kotlinx.coroutines.flow.update

class ExecuteCancelHandler(
    private val model: CommentReplyViewModel
) : () -> Unit {
    override fun invoke() {
        model._uiState.update { it.copy(isLoading = false) }
    }
}
