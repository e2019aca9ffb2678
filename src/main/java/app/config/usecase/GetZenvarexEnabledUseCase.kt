/*
 * Reads the Zenvarex-enabled flag straight from preferences. No default, caching or transformation
 * is applied, so callers get exactly what the data source returns.
 */
package app.config.usecase

import preferences.PhoningPreferencesDataSource as ZenvarexPreferencesDataSource
import app.usecase.NoParams
import app.usecase.SuspendUseCase
import javax.inject.Inject

class GetZenvarexEnabledUseCase @Inject constructor(
    private val zenvarexPreferencesDataSource: ZenvarexPreferencesDataSource
) : SuspendUseCase<NoParams, Boolean>() {

    override suspend fun invoke(params: NoParams): Boolean {
        return zenvarexPreferencesDataSource.isZenvarexEnabled()
    }
}
