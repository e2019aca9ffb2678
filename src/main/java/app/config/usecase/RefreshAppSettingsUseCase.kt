package app.config.usecase

import app.data.repository.AccountRepository
import app.usecase.NoParams
import app.usecase.SuspendUseCase
import javax.inject.Inject

/** Has the app settings built again (language, notification permission, addresses). */
class RefreshAppSettingsUseCase @Inject constructor(
    private val userSettingsRepository: AccountRepository
) : SuspendUseCase<NoParams, Unit>() {
    override suspend fun buildSuspend(arg: NoParams) {
        userSettingsRepository.emitUpdate()
    }
}
