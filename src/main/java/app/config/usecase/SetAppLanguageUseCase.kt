/*
 * Maps a numeric language id to an AppLanguage and sends it to three places: the account manager
 * gets its account code, and preferences and the device data source get its language code.
 */
package app.config.usecase

import app.account.EvleraAccountManager as UserAccountManager
import app.model.AppLanguage
import app.usecase.SuspendUseCase
import device.DeviceDataSource
import javax.inject.Inject
import preferences.PhoningPreferencesDataSource

class SetAppLanguageUseCase @Inject constructor(
    private val deviceDataSource: DeviceDataSource,
    private val preferencesDataSource: PhoningPreferencesDataSource,
    private val evleraAccountManager: UserAccountManager
) : SuspendUseCase<Int, Unit>() {

    override suspend fun buildSuspend(param: Int) {
        // Only the KO and JA ids are matched, and any other id falls back to EN.
        val appLanguage = when (param) {
            AppLanguage.KO.id -> AppLanguage.KO
            AppLanguage.JA.id -> AppLanguage.JA
            else -> AppLanguage.EN
        }
        evleraAccountManager.setLanguage(appLanguage.accountCode)
        preferencesDataSource.setAppLanguage(appLanguage.languageCode)
        deviceDataSource.setAppLanguage(appLanguage.languageCode)
    }
}
