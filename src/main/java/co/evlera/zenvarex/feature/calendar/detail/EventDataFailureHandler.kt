/*
 * Ends loading and stores the view model's error state for any throwable, with no special case for
 * API error codes.
 */
package co.evlera.zenvarex.feature.calendar.detail

import kotlinx.coroutines.flow.update

internal class EventDataFailureHandler(private val model: EventDetailViewModel) : (Throwable) -> Unit by { ex ->
    model.getUiStateMutable().update {
        it.copy(
            isLoadingData = false,
            error = model.toErrorState(ex)
        )
    }
}
