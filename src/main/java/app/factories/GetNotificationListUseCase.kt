/*
 * Fetches one page of the user's push notifications from the API. The current language is read on
 * every call, so each page's texts follow the language set at that moment. The API's Result is
 * returned as it is.
 */
package app.factories

import age.verification.Result
import api.service2.ApiService
import app.config.usecase.GetCurrentLanguageUseCase
import app.model.PagingCursorData
import app.model.PushNotification
import app.usecase.NoParams
import app.usecase.SuspendUseCase
import javax.inject.Inject

/** A page of the user's notifications, their texts in the app's current language. */
class GetNotificationListUseCase @Inject constructor(
    private val apiService: ApiService,
    private val getCurrentLanguageUseCase: GetCurrentLanguageUseCase,
) : SuspendUseCase<GetNotificationListUseCase.Params, Result<PagingCursorData<PushNotification>>>() {

    /**
     * pageSize and cursor go to the API unchanged, including a null cursor.
     */
    data class Params(val pageSize: Int, val cursor: String?)

    /**
     * The language code is resolved before the request on each invocation, not cached in the use
     * case.
     */
    override suspend fun invoke(params: Params): Result<PagingCursorData<PushNotification>> =
        apiService.getNotificationList(params.pageSize, params.cursor, getCurrentLanguageUseCase(NoParams).code)
}
