/*
 * Handles the result of marking a channel read. A failure goes to handleErrorOf with an update
 * that clears loading and stores the mapped error. A success clears loading, refreshes the model,
 * then resets the read count for channelId.
 */
package co.evlera.zenvarex.feature.message.home

import cd.Result
import kotlinx.coroutines.flow.update

class MarkAsReadResultHandler(
    private val model: MessageHomeViewModel,
    private val channelId: String,
) : (Result<Unit>) -> Unit {
    fun handleResult(result: Result<Unit>) {
        if (result is Result.Failure) {
            model.handleErrorOf(result.exception) {
                model.uiStateOf.update {
                    it.copy(isLoading = false, error = model.mapErrorOf(result.exception))
                }
            }
        } else if (result is Result.Success) {
            model.uiStateOf.update { it.copy(isLoading = false) }
            model.refresh()
            model.resetReadCountOf(channelId)
        }
    }

    override fun invoke(result: Result<Unit>) = handleResult(result)
}
