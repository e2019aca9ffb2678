/*
 * Resolves the translation language. A saved code from preferences wins if it matches one of the
 * listed TranslationLanguage codes. Otherwise a default is derived from the device language
 * through GetCurrentLanguageUseCase, and that default is persisted through
 * SetTranslationLanguageUseCase before it is returned. After such a fallback, the stored code is
 * one of KO, JA or EN.
 */
package app.config.usecase

import preferences.PhoningPreferencesDataSource as ZenvarexPreferencesDataSource
import app.model.AppLanguage
import app.model.TranslationLanguage
import app.usecase.NoParams
import app.usecase.SuspendUseCase
import javax.inject.Inject

class GetCurrentTranslationLanguageUseCase @Inject constructor(
    private val zenvarexPreferencesDataSource: ZenvarexPreferencesDataSource,
    private val getCurrentLanguageUseCase: GetCurrentLanguageUseCase,
    private val setTranslationLanguageUseCase: SetTranslationLanguageUseCase
) : SuspendUseCase<NoParams, TranslationLanguage>() {

    override suspend fun invoke(params: NoParams): TranslationLanguage {
        // Matching is by code rather than by enum name, so renaming constants does not affect
        // lookup as long as the codes stay the same.
        val savedLanguage = zenvarexPreferencesDataSource.getTranslationLanguage()

        // Thirteen codes are checked in order, and the first equal one wins. Any
        // TranslationLanguage missing from this list can never come back from storage, because its
        // saved code falls through and is overwritten by the device-based default below.
        when {
            savedLanguage == TranslationLanguage.EN.code -> return TranslationLanguage.EN
            savedLanguage == TranslationLanguage.KO.code -> return TranslationLanguage.KO
            savedLanguage == TranslationLanguage.JA.code -> return TranslationLanguage.JA
            savedLanguage == TranslationLanguage.CN.code -> return TranslationLanguage.CN
            savedLanguage == TranslationLanguage.TW.code -> return TranslationLanguage.TW
            savedLanguage == TranslationLanguage.ES.code -> return TranslationLanguage.ES
            savedLanguage == TranslationLanguage.FR.code -> return TranslationLanguage.FR
            savedLanguage == TranslationLanguage.GER.code -> return TranslationLanguage.GER
            savedLanguage == TranslationLanguage.RUS.code -> return TranslationLanguage.RUS
            savedLanguage == TranslationLanguage.VI.code -> return TranslationLanguage.VI
            savedLanguage == TranslationLanguage.TH.code -> return TranslationLanguage.TH
            savedLanguage == TranslationLanguage.IN.code -> return TranslationLanguage.IN
            savedLanguage == TranslationLanguage.IT.code -> return TranslationLanguage.IT
        }

        // Only KO and JA have direct counterparts, and every other AppLanguage becomes EN. The
        // chosen code is saved before returning, so the preference ends up holding the default
        // that was picked.
        when (getCurrentLanguageUseCase(NoParams)) {
            AppLanguage.KO -> {
                setTranslationLanguageUseCase(TranslationLanguage.KO.code)
                return TranslationLanguage.KO
            }

            AppLanguage.JA -> {
                setTranslationLanguageUseCase(TranslationLanguage.JA.code)
                return TranslationLanguage.JA
            }

            else -> {
                setTranslationLanguageUseCase(TranslationLanguage.EN.code)
                return TranslationLanguage.EN
            }
        }
    }
}
