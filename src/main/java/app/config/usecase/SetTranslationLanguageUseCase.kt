/*
 * Stores a translation language code, given as an Int, in preferences.
 * GetCurrentTranslationLanguageUseCase calls it to persist the default it derives.
 */
package app.config.usecase

import preferences.PhoningPreferencesDataSource as ZenvarexPreferencesDataSource
import app.usecase.SuspendUseCase
import javax.inject.Inject

class SetTranslationLanguageUseCase @Inject constructor(
    private val zenvarexPreferencesDataSource: ZenvarexPreferencesDataSource
) : SuspendUseCase<Int, Unit>() {

    override suspend fun invoke(params: Int) {
        zenvarexPreferencesDataSource.saveTranslationLanguage(params)
    }
}
