/*
 * Stores the view model's mapped form of a failed live action's error in the detail state's error
 * field.
 */
package co.evlera.zenvarex.feature.live.calldetails

import kotlinx.coroutines.flow.update

class PerformLiveActionErrorHandler(private val model: CallDetailsViewModel) : (Throwable) -> Unit {
    override fun invoke(ex: Throwable) {
        model._detailState.update { state ->
            state.copy(error = model.mapError(ex))
        }
    }
}
