/*
 * Handles the result of joining a channel, and both branches end the loading state. A failure goes
 * to handleErrorOf with an update that stores the mapped error. A success clears loading and then
 * navigates to the joined channel.
 */
package co.evlera.zenvarex.feature.message.home

import cd.Result
import kotlinx.coroutines.flow.update

class JoinChannelResultHandler(
    private val model: MessageHomeViewModel,
    private val channelId: String,
) : (Result<Unit>) -> Unit {
    fun handleResult(result: Result<Unit>) {
        if (result is Result.Failure) {
            model.handleErrorOf(result.exception) {
                model.uiStateOf.update {
                    it.copy(
                        isLoading = false,
                        error = model.mapErrorOf(result.exception),
                    )
                }
            }
        } else {
            model.uiStateOf.update {
                it.copy(isLoading = false)
            }
            // The navigation target is the channelId captured at construction, not anything in the
            // result.
            model.navigateToChannelOf(channelId)
        }
    }

    override fun invoke(result: Result<Unit>) = handleResult(result)
}
