/*
 * Builds the translation language use cases over a NetworkStack's preferences and device. With
 * nothing stored, the current translation language falls back to the app language, English here,
 * and that code is then found in preferences. The getter is handed the setter instance, and the
 * stored value shows the default was kept.
 */
package co.evlera.zenvarex.settings

import app.config.usecase.GetCurrentLanguageUseCase
import app.config.usecase.GetCurrentTranslationLanguageUseCase
import app.config.usecase.SetTranslationLanguageUseCase
import app.model.TranslationLanguage
import app.usecase.NoParams
import co.evlera.zenvarex.network.NetworkStack
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TranslationLanguageTest {
    @Test fun theAppLanguageIsTheDefaultAndIsKeptAsTheChoice() = NetworkStack().use { app ->
        runBlocking {
            val set = SetTranslationLanguageUseCase(app.preferences)
            val current = GetCurrentTranslationLanguageUseCase(app.preferences, GetCurrentLanguageUseCase(app.device), set)
            assertEquals(TranslationLanguage.EN, current(NoParams))
            assertEquals(TranslationLanguage.EN.code, app.preferences.getTranslationLanguage())
        }
    }
}
