/*
 * Asks the account repository to emit an update, taking no parameters and returning nothing once
 * that call completes.
 */
package app.config.usecase

import app.data.repository.AccountRepository
import app.usecase.NoParams
import app.usecase.SuspendUseCase
import javax.inject.Inject

class ClearUserSettingsUseCase @Inject constructor(
    private val userSettingsRepository: AccountRepository
) : SuspendUseCase<NoParams, Unit>() {

    override suspend fun buildSuspend(param: NoParams) {
        userSettingsRepository.emitUpdate()
    }
}
