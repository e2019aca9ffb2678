package co.evlera.account.usecase

import co.evlera.account.defines.SupportLanguage
import co.evlera.account.repository.domain.LocalRepository
import java.util.Locale

internal class GetAccountSdkLanguageUseCase(private val localRepository: LocalRepository?) {

    suspend operator fun invoke(): SupportLanguage {
        // Prefer the service setting language; fall back to the device locale when it is missing or empty
        val code =
            localRepository?.loadServiceSettingLanguage()?.takeIf { it.isNotEmpty() }
                ?: getDeviceLanguageCode()

        // A code not in the supported list, or a null repository, yields EN.
        return localRepository?.loadSupportedLanguages()?.find { it == code }
            ?.let { SupportLanguage.from(it) }
            ?: SupportLanguage.EN
    }

    /**
     * Device locale goes through SupportLanguage.from, so the code compares against supported
     * codes.
     */
    private fun getDeviceLanguageCode() = SupportLanguage.from(Locale.getDefault()).code
}
