/*
 * Hands one boolean to the repository's setting writer and returns its Result, with no checks or
 * mapping of its own.
 */
package app.profile

import age.verification.Result
import app.data.repository.AccountRepository
import app.usecase.SuspendUseCase
import javax.inject.Inject

class SetUserBooleanSettingUseCase @Inject constructor(
    private val userSettingsRepository: AccountRepository
) : SuspendUseCase<Boolean, Result<Unit>>() {

    override suspend operator fun invoke(arg: Boolean): Result<Unit> {
        return userSettingsRepository.setUserBooleanSetting(arg)
    }

}
