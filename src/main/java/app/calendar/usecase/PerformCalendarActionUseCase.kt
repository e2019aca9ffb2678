/*
 * Runs an action on a calendar item: it turns a PerformAction into its name and id, adds the
 * current language code, and passes these to the repository.
 */
package app.calendar.usecase

import age.verification.Result
import app.calendar.repository.CalendarRepository
import app.config.usecase.GetCurrentLanguageUseCase
import app.model.PerformAction
import app.usecase.NoParams
import app.usecase.SuspendUseCase
import javax.inject.Inject

class PerformCalendarActionUseCase @Inject constructor(
    private val calendarRepository: CalendarRepository,
    private val getCurrentLanguageUseCase: GetCurrentLanguageUseCase
) : SuspendUseCase<PerformCalendarActionUseCase.Params, Result<Unit>>() {
    data class Params(val commentId: Long, val performAction: PerformAction)

    /**
     * The language code is looked up on every call and sent as token, since Params has no field
     * for it.
     */
    override suspend fun buildSuspend(params: Params): Result<Unit> =
        calendarRepository.performCalendarAction(
            calendarId = params.commentId,
            token = getCurrentLanguageUseCase(NoParams).code,
            key = params.performAction.getName(),
            calendarActionId = params.performAction.getPerformActionId()
        )
}
