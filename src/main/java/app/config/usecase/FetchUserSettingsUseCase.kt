/*
 * Exposes the account repository's user settings read as a suspend use case that takes no
 * arguments.
 */
package app.config.usecase

import age.verification.Result
import app.data.repository.AccountRepository
import app.model.UserSettings
import app.usecase.NoParams
import app.usecase.SuspendUseCase
import javax.inject.Inject

public class FetchUserSettingsUseCase @Inject constructor(
    private val userSettingsRepository: AccountRepository,
) : SuspendUseCase<NoParams, Result<UserSettings>>() {
    override suspend fun buildSuspend(arg: NoParams): Result<UserSettings> {
        // The repository's Result is passed through unchanged; failures are not mapped here.
        return userSettingsRepository.getUserSettings()
    }
}
