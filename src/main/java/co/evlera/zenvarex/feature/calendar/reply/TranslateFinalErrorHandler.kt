/*
 * Sets loading to false and stores error state built from the error captured when this handler was
 * created, not from the throwable passed to invoke.
 */
package co.evlera.zenvarex.feature.calendar.reply

import kotlinx.coroutines.flow.update

class TranslateFinalErrorHandler(
    private val model: CommentReplyViewModel,
    private val error: Throwable
) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        model._uiState.update { it.copy(isLoading = false, errorState = model.toErrorState(error)) }
    }
}
