/*
 * Holds the pending permission request as Compose state, so setting it makes PermissionHost
 * recompose. checkPermission serialises callers with a mutex and publishes a PermissionRequest
 * that wraps its continuation. It suspends until the host resolves that request.
 */
package app.permission

import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateOf
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

@Stable
class PermissionHostState internal constructor(){
    private val mutex = Mutex()
    private val callbackState = mutableStateOf<PermissionCallback?>(null)
    internal var callback: PermissionCallback?
        get() = callbackState.value
        private set(value) {
            callbackState.value = value
        }

    /**
     * A second caller waits on the mutex until the first result is returned and the callback is
     * cleared, so only one request is exposed at a time.
     */
    suspend fun checkPermission(permission: String): PermissionResult = mutex.withLock{
        try {
            suspendCancellableCoroutine { c ->
                updateCallback(PermissionRequest(permission, c))
            }
        }finally {
            // Runs on resume and on cancellation alike, so the host stops seeing a finished
            // request.
            updateCallback(null)
        }

    }

    private fun updateCallback(callback: PermissionCallback?) {
        this.callback = callback
    }
}
