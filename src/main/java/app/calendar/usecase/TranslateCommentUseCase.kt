/*
 * Asks the calendar repository to translate one comment into a target language and returns the
 * repository's String Result unchanged.
 */
package app.calendar.usecase

import age.verification.Result
import app.calendar.repository.CalendarRepository
import app.usecase.SuspendUseCase
import javax.inject.Inject

class TranslateCommentUseCase @Inject constructor(
    private val calendarRepository: CalendarRepository
) : SuspendUseCase<TranslateCommentUseCase.Params, Result<String>>() {
    /**
     * targetLanguage is passed on exactly as given and is not read from the current language
     * setting.
     */
    data class Params(val commentId: Long, val targetLanguage: String)

    override suspend fun buildSuspend(params: Params): Result<String> =
        calendarRepository.translateComment(
            commentId = params.commentId,
            targetLanguage = params.targetLanguage
        )
}
