/*
 * Exposes AccountRepository.serverSettings as a Flow for observers and does no fetching of its
 * own.
 */
package app.config.usecase

import app.data.repository.AccountRepository
import app.model.ServerSettings
import app.usecase.NoParams
import app.usecase.ObservableUseCase
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

/** The server settings last fetched, and each later fetch. */
class ObserveServerSettingsUseCase @Inject constructor(
    private val userSettingsRepository: AccountRepository,
) : ObservableUseCase<NoParams, ServerSettings>() {
    /**
     * NoParams is ignored. Collectors get the StateFlow's current value at once, then each new
     * value.
     */
    override fun buildObservable(arg: NoParams): Flow<ServerSettings> = userSettingsRepository.serverSettings
}
