package app.settings.data

import com.google.android.play.agesignals.AgeSignalsManager

/** Makes the client that asks the store for the user's age signals. */
interface AgeSignalsClientFactory {
    fun createClient(): AgeSignalsManager
}
