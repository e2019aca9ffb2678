/*
 * Records a play info error in the detail state, using the view model's mapping of the throwable.
 */
package co.evlera.zenvarex.feature.live.calldetails

import kotlinx.coroutines.flow.update

class PlayInfoResultErrorHandler(private val model: CallDetailsViewModel) :
    (Throwable) -> Unit {
    override fun invoke(ex: Throwable) {
        model._detailState.update { state ->
            state.copy(error = model.mapError(ex))
        }
    }
}
