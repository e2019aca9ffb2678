/*
 * Marks permissions as confirmed by writing true to the preferences data source; nothing in this
 * use case ever writes false.
 */
package app.config.usecase

import app.usecase.NoParams
import app.usecase.SuspendUseCase
import javax.inject.Inject
import preferences.PhoningPreferencesDataSource

class SaveConfirmPermissionsUseCase @Inject constructor(
    private val zenvarexPreferencesDataSource: PhoningPreferencesDataSource
) : SuspendUseCase<NoParams, Unit>() {

    override suspend fun buildSuspend(param: NoParams) {
        zenvarexPreferencesDataSource.setPermissionsConfirmed(true)
    }
}
