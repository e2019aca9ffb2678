/*
 * When leaving a live call fails, the page is still closed by setting closePage in the detail
 * state.
 */
package co.evlera.zenvarex.feature.live.calldetails

import kotlinx.coroutines.flow.update

class LeaveLiveCallErrorHandler(private val model: CallDetailsViewModel) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        model._detailState.update { state ->
            state.copy(closePage = true)
        }
    }
}
