/*
 * Error callback that ignores its Throwable argument and instead maps the exception of the result
 * it was built with into the UI state's error.
 */
package co.evlera.zenvarex.feature.message.home

import cd.Result
import kotlinx.coroutines.flow.update
import zd.ChatItemDetail

class FriendChannelsErrorHandler(
    private val model: MessageHomeViewModel,
    private val result: Result<List<ChatItemDetail>>,
) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        model.uiStateOf.update {
            // The captured result must be a Result.Failure, or this cast throws.
            it.copy(error = model.mapErrorOf((result as Result.Failure).exception))
        }
    }
}
