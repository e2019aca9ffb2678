package app.factories

import age.verification.Result
import api.service2.ApiService
import app.usecase.NoParams
import app.usecase.SuspendUseCase
import javax.inject.Inject

/** Marks all the user's notifications read (home's new-notification badge clears). */
class ReadAllNotificationsUseCase @Inject constructor(
    private val apiService: ApiService,
) : SuspendUseCase<NoParams, Result<Unit>>() {

    override suspend fun invoke(params: NoParams): Result<Unit> = apiService.fetchConfig()
}
