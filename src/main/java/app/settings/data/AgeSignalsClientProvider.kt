/*
 * Builds age signals clients from the application context, so callers get an AgeSignalsManager
 * through the AgeSignalsClientFactory interface.
 */
package app.settings.data

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import com.google.android.play.agesignals.AgeSignalsManager
import com.google.android.play.agesignals.AgeSignalsManagerFactory
import javax.inject.Inject

class AgeSignalsClientProvider @Inject constructor(@ApplicationContext private val context: Context) :
    AgeSignalsClientFactory {
    /**
     * Every call goes to the factory again; no client is cached here.
     */
    override fun createClient(): AgeSignalsManager =
        AgeSignalsManagerFactory.create(context)
}
