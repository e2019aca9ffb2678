/*
 * Marks the shared UI state as loading; the result and error handlers clear it.
 */
package co.evlera.zenvarex.feature.calendar.detail

import kotlinx.coroutines.flow.update

internal class EventDataLoadingHandler(private val model: EventDetailViewModel) : () -> Unit by {
    model.getUiStateMutable().update { it.copy(isLoadingData = true) }
}
