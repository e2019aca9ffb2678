/*
 * Handles an event load error by clearing the loading flag, then either showing the ended dialog
 * for an ApiException with code common_400 or storing the view model's mapped error state.
 */
package co.evlera.zenvarex.feature.calendar.detail

import cd.ApiException
import kotlinx.coroutines.flow.update

internal class EventDataErrorHandler(private val model: EventDetailViewModel) : (Throwable) -> Unit by { ex ->
    if (ex is ApiException && ex.errorCode == "common_400") {
        model.getUiStateMutable().update {
            it.copy(isLoadingData = false, showEndedDialog = true)
        }
    } else {
        model.getUiStateMutable().update {
            it.copy(isLoadingData = false, error = model.toErrorState(ex))
        }
    }
}
