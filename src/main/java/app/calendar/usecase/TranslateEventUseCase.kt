/*
 * Fetches an event translated into a target language by forwarding the event id and the language
 * to the calendar repository.
 */
package app.calendar.usecase

import age.verification.Result
import app.calendar.repository.CalendarRepository
import app.model.Event
import app.usecase.SuspendUseCase
import javax.inject.Inject

class TranslateEventUseCase @Inject constructor(
    private val calendarRepository: CalendarRepository
) : SuspendUseCase<TranslateEventUseCase.Params, Result<Event>>() {
    data class Params(val eventId: Long, val targetLanguage: String)

    /**
     * The target language is sent as the repository's token argument.
     */
    override suspend fun buildSuspend(params: Params): Result<Event> =
        calendarRepository.translateEventDetail(
            eventId = params.eventId,
            token = params.targetLanguage
        )
}
