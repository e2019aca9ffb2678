/*
 * Maps the device locale's language to one of three AppLanguage values by comparing it with each
 * value's code.
 */
package app.config.usecase

import device.DeviceDataSource
import app.model.AppLanguage
import app.usecase.NoParams
import app.usecase.SuspendUseCase
import javax.inject.Inject

class GetCurrentLanguageUseCase @Inject constructor(
    private val deviceDataSource: DeviceDataSource
) : SuspendUseCase<NoParams, AppLanguage>() {

    override suspend fun invoke(params: NoParams): AppLanguage {
        val currentLanguage = deviceDataSource.getLocale().language

        // Only the KO and JA codes are matched. Any language equal to neither code yields EN, so a
        // French device gets EN.
        return if (currentLanguage == AppLanguage.KO.code) {
            AppLanguage.KO
        } else if (currentLanguage == AppLanguage.JA.code) {
            AppLanguage.JA
        } else {
            AppLanguage.EN
        }
    }
}
