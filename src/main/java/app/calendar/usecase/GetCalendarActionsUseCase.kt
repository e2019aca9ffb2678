/*
 * Loads the actions of one calendar and turns an empty success into an error. The current language
 * is read first, and its code goes to the repository as the token. The repository's error passes
 * through with the same throwable, and a non-empty list passes through unchanged.
 */
package app.calendar.usecase

import age.verification.ErrorMarker as EmptyDataException
import age.verification.Result
import app.calendar.repository.CalendarRepository
import app.model.PerformAction
import app.usecase.NoParams
import app.usecase.SuspendUseCase
import app.config.usecase.GetCurrentLanguageUseCase
import javax.inject.Inject

class GetCalendarActionsUseCase @Inject constructor(
    private val calendarRepository: CalendarRepository,
    private val getCurrentLanguageUseCase: GetCurrentLanguageUseCase
) : SuspendUseCase<Long, Result<List<PerformAction>>>() {
    override suspend fun buildSuspend(params: Long): Result<List<PerformAction>> {
        val language = getCurrentLanguageUseCase.buildSuspend(NoParams)
        return when (val result = calendarRepository.getCalendarActions(
            token = language.code,
            calenderId = params
        )) {
            is Result.Error -> Result.Error(result.throwable)
            is Result.Success -> {
                // An empty list becomes Result.Error(EmptyDataException) through an early return.
                // Because of this, a Success from this use case always holds at least one action.
                if (result.value.isEmpty()) {
                    return Result.Error(EmptyDataException)
                }

                Result.Success(result.value)
            }
        }
    }
}
