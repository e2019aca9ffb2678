/*
 * Holds the module's application context. Callers must call init before get, which throws
 * IllegalArgumentException otherwise.
 */
package co.evlera.account.core

import android.content.Context

internal object WAAccountContextProvider {
    fun init(context: Context) {
        // Only the first initialization takes effect
        if (appContext == null) {
            // Keeping applicationContext avoids holding on to a shorter-lived context such as an
            // Activity.
            appContext = context.applicationContext
        }
    }

    fun get(): Context = appContext ?: throw IllegalArgumentException(
        "AccountContextProvider is not initialized"
    )

    private var appContext: Context? = null
}
