/*
 * LibraryLoader that loads native libraries with System.loadLibrary, logs the attempt and its
 * outcome, and reports success as a Boolean.
 */
package app.util

import android.content.Context
import app.logging.nelo2.Logger

class SystemLibraryLoader : LibraryLoader {

    override val name: String = TAG

    override fun load(context: Context, libraryName: String): Boolean {
        Logger.d(TAG, "[load] called.`$libraryName`")
        return try {
            System.loadLibrary(libraryName)
            Logger.i(TAG, "[load] success. `$libraryName`")
            true
        } catch (error: Throwable) {
            Logger.e(TAG, "[load] failure. `$libraryName` ${error.message}")
            false
        }
    }

    companion object {
        const val TAG = "SystemLibraryLoader"
    }
}
