/*
 * Applies each live status update on the view model's dispatcher: an ended call closes the page
 * and flags liveEnded, and otherwise the chat input and capacity state are refreshed.
 */
package co.evlera.zenvarex.feature.live.calldetails

import domain.LiveStatus
import kotlinx.coroutines.flow.update
import status.CapacityStatus

class LiveStatusObserver(private val model: CallDetailsViewModel) : (LiveStatus) -> Unit {
    override fun invoke(it: LiveStatus) {
        model.launchOnDispatcher(model.dispatcher) {
            // When the call has ended, chat input and capacity are left untouched.
            if (it.state().isEnded()) {
                model._detailState.update { state -> state.copy(closePage = true, liveEnded = true) }
            } else {
                model._chatInput.value = it.chatInput()

                model
                    ._detailState
                    .update { state ->
                        state.copy(exceedCapacity = CapacityStatus.from(it.capacity()))
                    }
            }
        }
    }
}
