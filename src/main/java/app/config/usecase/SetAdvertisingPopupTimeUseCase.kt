/*
 * Records the current wall-clock time, in milliseconds since the epoch from
 * System.currentTimeMillis, as the advertising popup time in the preferences data source.
 */
package app.config.usecase

import app.usecase.NoParams
import app.usecase.SuspendUseCase
import javax.inject.Inject
import preferences.PhoningPreferencesDataSource

class SetAdvertisingPopupTimeUseCase @Inject constructor(
    private val zenvarexPreferencesDataSource: PhoningPreferencesDataSource
) : SuspendUseCase<NoParams, Unit>() {

    override suspend fun buildSuspend(param: NoParams) {
        zenvarexPreferencesDataSource.setAdvertisingPopupTime(System.currentTimeMillis())
    }
}
