/*
 * Chooses the SDK display language from the stored service setting or the device locale. The
 * result must exactly match an entry in the stored supported list, and every other case falls back
 * to EN.
 */
package co.evlera.account.domain.usecase

import co.evlera.account.defines.SupportLanguage
import co.evlera.account.repository.domain.LocalRepository
import java.util.Locale

internal class WAGetAccountSdkLanguageUseCase(
    private val localRepository: LocalRepository?
) {
    suspend operator fun invoke(): SupportLanguage {
        // Without a repository, EN is returned and the device locale is never read.
        val repository = localRepository ?: return SupportLanguage.EN
        // A null or empty stored code falls back to the code mapped from Locale.getDefault().
        val serviceLanguageCode = repository.loadServiceSettingLanguage()
            ?.takeIf { it.isNotEmpty() }
            ?: SupportLanguage.from(Locale.getDefault()).code

        val supportedLanguages = repository.loadSupportedLanguages()
        // Requires an exact string match; for example, "ko" against ["en","ja"] or a null list
        // yields EN.
        val localizationLanguageCode = supportedLanguages?.firstOrNull { it == serviceLanguageCode }

        return localizationLanguageCode?.let { languageCode ->
            SupportLanguage.from(languageCode)
        } ?: SupportLanguage.EN
    }
}
