/*
 * Returns the account repository's login status unchanged, so both the Boolean on success and any
 * error come straight from the repository.
 */
package app.config.usecase

import age.verification.Result
import app.data.repository.AccountRepository
import app.usecase.NoParams
import app.usecase.SuspendUseCase
import javax.inject.Inject

class GetLoginStatusUseCase @Inject constructor(
    private val userSettingsRepository: AccountRepository
) : SuspendUseCase<NoParams, Result<Boolean>>() {

    override suspend fun buildSuspend(param: NoParams): Result<Boolean> =
        userSettingsRepository.getLoginStatus()
}
