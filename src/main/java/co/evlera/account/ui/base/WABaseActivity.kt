/*
 * Applies the SDK's stored language and display theme to every activity built on this base.
 * attachBaseContext waits for the language use case, then wraps the new context in a configuration
 * with that locale and its layout direction, before any resources are loaded. onCreate later reads
 * the stored theme on the IO dispatcher and applies it through WDS on the main thread.
 */
package co.evlera.account.ui.base

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import co.evlera.account.core.di.WAInjector
import co.evlera.account.domain.usecase.WAGetAccountSdkLanguageUseCase
import co.evlera.account.extension.dataStore
import co.evlera.account.repository.local.LocalRepositoryImpl
import co.evlera.account.wds.WDS
import co.evlera.account.wds.setDisplayTheme
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

abstract class WABaseActivity : AppCompatActivity() {

    private val localRepository = WAInjector.provideLocalRepository()

    /**
     * Final, so subclasses cannot skip the locale setup.
     */
    final override fun attachBaseContext(newBase: Context) {
        // Blocking is needed here because the wrapped context must be ready before this method
        // returns.
        val locale = runBlocking {
            val languageUseCase = WAGetAccountSdkLanguageUseCase(
                localRepository = LocalRepositoryImpl(dataStore = newBase.dataStore),
            )
            languageUseCase.invoke().locale
        }
        // Works on a copy, so the configuration of newBase is left as it was.
        val config: Configuration = Configuration(newBase.resources.configuration)
        config.setLocale(locale)
        config.setLayoutDirection(locale)
        super.attachBaseContext(ContextWrapper(newBase.createConfigurationContext(config)))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The theme is applied after onCreate returns.
        CoroutineScope(Dispatchers.IO).launch {
            val theme = localRepository.loadDisplayTheme()
            withContext(Dispatchers.Main) {
                WDS.setDisplayTheme(theme)
            }
        }
    }
}
