/*
 * STAND-IN (the log/crash SDK's core, which the tree lacks): the SDK's values kept by its buffer
 * provider (NeloDataContentProvider), read through the app's content resolver.
 */
package nelo.core

import android.net.Uri

object NeloLogger {
    /** The id of this installation: the provider makes one on its first query and keeps it. */
    fun installId(): String {
        val context = AppContextProvider.context
        val uri = Uri.parse("content://${context.packageName}.NeloDataContentProvider/install_id")
        return context.contentResolver.query(uri, null, null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) cursor.getString(0) else null
        } ?: "-"
    }
}
