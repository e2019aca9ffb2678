/*
 * Sets loading to false and stores an error built from the failed translation result it was given
 * when created. It ignores the throwable passed to invoke.
 */
package co.evlera.zenvarex.feature.calendar.reply

import kotlinx.coroutines.flow.update
import network.Result

class TranslateErrorHandler(
    private val model: CommentReplyViewModel,
    private val result: Result<String>
) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        model._uiState.update {
            // The cast holds because TranslateResultHandler creates this handler only in its
            // Result.Failure branch.
            it.copy(isLoading = false, errorState = model.toErrorState((result as Result.Failure).exception))
        }
    }
}
