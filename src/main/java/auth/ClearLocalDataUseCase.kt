/*
 * Wipes locally stored account data in a fixed order: user settings through the account repository
 * first, then the preferences store, then a cleared flag set in that same store.
 */
package auth

import preferences.PhoningPreferencesDataSource as ZenvarexPreferencesDataSource
import app.data.repository.AccountRepository
import app.usecase.NoParams
import app.usecase.SuspendUseCase
import javax.inject.Inject

class ClearLocalDataUseCase @Inject constructor(
    private val zenvarexPreferencesDataSource: ZenvarexPreferencesDataSource,
    private val userSettingsRepository: AccountRepository,
) : SuspendUseCase<NoParams, Unit>() {

    /**
     * The flag is written after clearPreferences, so the preference wipe cannot erase it.
     */
    override suspend fun buildSuspend(params: NoParams) {
        // 1. Clear local user settings
        userSettingsRepository.clearUserSettings()
        // 2. Clear local preferences
        zenvarexPreferencesDataSource.clearPreferences()
        // 3. Flag that local data was explicitly cleared
        zenvarexPreferencesDataSource.setLocalDataCleared(true)
    }
}
