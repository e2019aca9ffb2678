/*
 * Applies an event detail load result to the view model: a success caches the detail as the
 * ORIGINAL language entry and fills the UI state, while a failure goes to handleError with an
 * EventDataErrorHandler.
 */
package co.evlera.zenvarex.feature.calendar.detail

import cd.Result
import ff.DetailLanguage
import ff.toUiState
import kotlinx.coroutines.flow.update
import zd.EventDetail
import zd.EventStatus

internal class EventDataResultHandler(private val model: EventDetailViewModel) : (Result<EventDetail>) -> Unit by { result ->
    when(result) {
        is Result.Success -> {
            model.translatedDetails[DetailLanguage.ORIGINAL] = result.data.toUiState()
            model.getUiStateMutable().update {
                // Any status other than PUBLISHED shows the ended dialog, even when the load
                // succeeded.
                it.copy(
                    isLoadingData = false,
                    showEndedDialog = result.data.status != EventStatus.PUBLISHED,
                    data = result.data.toUiState(),
                    commentCount = result.data.commentCount
                )
            }
        }
        is Result.Failure -> model.handleError(result.data, EventDataErrorHandler(model))
    }
}
