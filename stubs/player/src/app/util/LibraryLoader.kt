// STAND-IN for the player SDK's core: how it loads a native library (app/util's loaders implement it).
package app.util

import android.content.Context

interface LibraryLoader {
    val name: String
    fun load(context: Context, libraryName: String): Boolean
}
