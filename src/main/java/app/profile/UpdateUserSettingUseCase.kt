/*
 * Hands one string to the repository's setting update and returns its Result, with no checks or
 * mapping of its own.
 */
package app.profile

import age.verification.Result
import app.data.repository.AccountRepository
import app.usecase.SuspendUseCase
import javax.inject.Inject

class UpdateUserSettingUseCase @Inject constructor(
    private val userSettingsRepository: AccountRepository
) : SuspendUseCase<String, Result<Unit>>() {

    override suspend operator fun invoke(arg: String): Result<Unit> {
        return userSettingsRepository.updateUserSetting(arg)
    }

}
