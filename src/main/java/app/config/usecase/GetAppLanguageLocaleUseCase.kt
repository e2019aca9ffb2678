/*
 * Turns the app language string saved in preferences into a Locale, falling back to the device
 * default when nothing usable is stored.
 */
package app.config.usecase

import preferences.PhoningPreferencesDataSource as ZenvarexPreferencesDataSource
import app.usecase.NoParams
import app.usecase.SuspendUseCase
import java.util.Locale
import javax.inject.Inject

class GetAppLanguageLocaleUseCase @Inject constructor(
    private val zenvarexPreferencesDataSource: ZenvarexPreferencesDataSource
) : SuspendUseCase<NoParams, Locale>() {

    override suspend fun invoke(param: NoParams): Locale {
        val language = zenvarexPreferencesDataSource.getAppLanguage()
        // Blank covers both empty and whitespace-only strings. Any other value is parsed as a BCP
        // 47 tag such as "ko".
        return if (language.isBlank()) {
            Locale.getDefault()
        } else {
            Locale.forLanguageTag(language)
        }
    }
}
