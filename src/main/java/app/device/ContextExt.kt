/*
 * Turns content-URI changes and orientation readings into cold Flows: each collection registers
 * its own listener, which pushes events into the callbackFlow channel, and awaitClose unregisters
 * or disables it when the collector is cancelled.
 */
package app.device

import android.content.Context
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

fun Context.observeContentUri(
    uri: Uri,
): Flow<Boolean> {
    return callbackFlow {
        val handler = Handler(Looper.getMainLooper())
        val contentObserver: ContentObserver = ContentChangeObserver(this, handler)
        // Passing true means changes to URIs beneath this one also emit.
        contentResolver.registerContentObserver(uri, true, contentObserver)
        awaitClose {
            contentResolver.unregisterContentObserver(contentObserver)
        }
    }
}

fun Context.observeOrientation(): Flow<Int> {
    return callbackFlow {
        val listener: OrientationListener = OrientationListener(this@observeOrientation, this)
        // If orientation cannot be detected, the listener stays off and the flow emits nothing
        // until cancelled.
        if (listener.canDetectOrientation()) {
            listener.enable()
        }
        awaitClose {
            listener.disable()
        }
    }
}
