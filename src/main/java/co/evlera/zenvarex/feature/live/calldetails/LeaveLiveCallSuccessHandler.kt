/*
 * After leaving a live call, sets closePage so the page closes, whatever the result holds.
 */
package co.evlera.zenvarex.feature.live.calldetails

import core.Result
import kotlinx.coroutines.flow.update

class LeaveLiveCallSuccessHandler(private val model: CallDetailsViewModel) : (Result<Unit>) -> Unit {
    override fun invoke(it: Result<Unit>) {
        model._detailState.update { state ->
            state.copy(closePage = true)
        }
    }
}
