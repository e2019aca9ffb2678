/*
 * STAND-IN (the log/crash SDK's core, which the tree lacks): the application context the SDK's parts
 * read. The SDK's buffer provider (NeloDataContentProvider) hands it in as the app's process starts;
 * a host that creates providers only on their first use (Robolectric) has not done so yet when the
 * app starts the SDK, and the process's application stands in until then.
 */
package nelo.core

import android.app.ActivityThread
import android.content.Context
import android.content.pm.ApplicationInfo

object AppContextProvider {
    @Volatile private var appContext: Context? = null

    val context: Context
        get() = appContext ?: ActivityThread.currentApplication()?.also { init(it) } ?: error("the log SDK has no context yet")

    /** Whether this process created the install id (a first start after the install). */
    var installIdCreated = false
        private set

    fun init(context: Context) {
        appContext = context.applicationContext ?: context
    }

    fun markInstallIdCreated(created: Boolean) {
        installIdCreated = created
    }

    fun isDebug(): Boolean = context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
}
