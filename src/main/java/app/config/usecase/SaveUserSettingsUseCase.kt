/*
 * Passes user settings to AccountRepository.saveUserSettings and returns its Result unchanged, so
 * success and failure handling rest with the repository and the caller.
 */
package app.config.usecase

import age.verification.Result
import app.data.repository.AccountRepository
import app.model.UserSettings
import app.usecase.SuspendUseCase
import javax.inject.Inject

class SaveUserSettingsUseCase @Inject constructor(
    private val userSettingsRepository: AccountRepository
) : SuspendUseCase<UserSettings, Result<UserSettings>>() {

    override suspend fun invoke(params: UserSettings): Result<UserSettings> {
        return userSettingsRepository.saveUserSettings(params)
    }
}
