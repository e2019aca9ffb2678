/*
 * Turns each of the host's three outcomes into the matching PermissionResult. It resumes the
 * checkPermission coroutine that created this request through the imported resume helper.
 */
package app.permission

import coroutine.resume as resumeSafely
import kotlinx.coroutines.CancellableContinuation

internal data class PermissionRequest(
    override val permission: String,
    val continuation: CancellableContinuation<PermissionResult>
) : PermissionCallback {
    override fun onGranted() {
        continuation.resumeSafely(PermissionResult.Granted)
    }

    override fun onDenied() {
        continuation.resumeSafely(PermissionResult.Deny)
    }

    override fun onShowRationale() {
        continuation.resumeSafely(PermissionResult.ShowRationale)
    }
}
