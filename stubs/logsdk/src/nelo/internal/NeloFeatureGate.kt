/*
 * STAND-IN (the log/crash SDK's core, which the tree lacks): which of the SDK's parts run in a process.
 */
package nelo.internal

import android.content.Context
import app.logging.util.AppInfo

object NeloFeatureGate {
    /** The SDK's receivers run in the app's main process, where its buffer and sender are. */
    fun isEnabled(context: Context): Boolean = AppInfo.processName(context) == context.packageName
}
