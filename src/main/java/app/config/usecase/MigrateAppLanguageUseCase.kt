/*
 * Brings the stored app language in line with the device locale by calling SetAppLanguageUseCase
 * when they differ. Unsupported device languages fall back to English, and a matching stored code
 * leaves things untouched.
 */
package app.config.usecase

import app.model.AppLanguage
import app.usecase.NoParams
import app.usecase.SuspendUseCase
import device.DeviceDataSource
import javax.inject.Inject
import preferences.PhoningPreferencesDataSource

public class MigrateAppLanguageUseCase @Inject constructor(
    private val deviceDataSource: DeviceDataSource,
    private val preferencesDataSource: PhoningPreferencesDataSource,
    private val setAppLanguageUseCase: SetAppLanguageUseCase,
) : SuspendUseCase<NoParams, Unit>() {
    override suspend fun buildSuspend(arg: NoParams): Unit {
        val deviceLanguage = deviceDataSource.getLocale().language
        val appLanguage = preferencesDataSource.getAppLanguageCode()

        val enableLanguages = AppLanguage.entries.map { it.code }
        when {
            // This check runs first, so an unsupported device language always sets English, even
            // when the stored code already matches.
            enableLanguages.contains(deviceLanguage).not() -> {
                setAppLanguageUseCase(AppLanguage.EN.id)
            }

            // The comparison ignores case, so a stored "KO" matches a device "ko" and nothing is
            // migrated.
            appLanguage.equals(deviceLanguage, ignoreCase = true) -> {
                return
            }

            else -> {
                // Only KO and JA map to their own ids; any other supported code becomes the
                // English id.
                val migrationLanguageCode = when (deviceLanguage) {
                    AppLanguage.KO.code -> AppLanguage.KO.id
                    AppLanguage.JA.code -> AppLanguage.JA.id
                    else -> AppLanguage.EN.id
                }
                setAppLanguageUseCase(migrationLanguageCode)
            }
        }
    }
}
