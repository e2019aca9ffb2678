/*
 * Passes the account repository's user-settings Boolean stream straight through as this use case's
 * observable, without mapping or filtering it.
 */
package app.config.usecase

import app.data.repository.AccountRepository
import app.usecase.NoParams
import app.usecase.ObservableUseCase
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

class ObserveUserSettingsUseCase @Inject constructor(
    private val userSettingsRepository: AccountRepository
) : ObservableUseCase<NoParams, Boolean>() {

    override fun buildObservable(arg: NoParams): Flow<Boolean> {
        return userSettingsRepository.observeUserSettings()
    }
}
