package app.settings.data

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

class AgeSignalsClientProvider @Inject constructor(@ApplicationContext private val context: Context) :
    AgeSignalsClientFactory {
    /**
     * Passes the application context, so no Activity reference is held here.
     */
    override fun createClient(): qd.b_2 =
        qd.c_2.a(context)
}
