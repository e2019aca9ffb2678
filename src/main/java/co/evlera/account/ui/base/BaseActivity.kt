/*
 * Applies the SDK language kept in the data store to every subclass before its views exist, by
 * wrapping the incoming base context in one configured with that locale.
 */
package co.evlera.account.ui.base

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import androidx.appcompat.app.AppCompatActivity
import co.evlera.account.usecase.GetAccountSdkLanguageUseCase
import co.evlera.account.repository.local.LocalRepositoryImpl
import co.evlera.account.extension.dataStore
import kotlinx.coroutines.runBlocking
import java.util.Locale

abstract class BaseActivity : AppCompatActivity() {

    /**
     * Copies the current configuration so the original is left untouched, then sets both locale
     * and layout direction so right-to-left languages also mirror the layout.
     */
    private fun wrapContextWithLocale(context: Context, locale: Locale): Context {
        val config = Configuration(context.resources.configuration)
        config.setLocale(locale)
        config.setLayoutDirection(locale)

        return context.createConfigurationContext(config)
    }

    override fun attachBaseContext(newBase: Context) {
        // Reads the stored SDK language synchronously, before the base context is attached
        val language = runBlocking {
            val usecase = GetAccountSdkLanguageUseCase(LocalRepositoryImpl(this@BaseActivity.dataStore))
            usecase().locale
        }
        val context = ContextWrapper(wrapContextWithLocale(newBase, language))
        super.attachBaseContext(context)
    }
}
