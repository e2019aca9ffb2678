/*
 * Drives one runtime permission request from the callback that a PermissionHostState currently
 * holds. When a callback is present, it remembers an Accompanist permission state and checks its
 * status once. It then reports granted or rationale, or launches the system dialog. The dialog's
 * answer goes through handlePermissionResult to that same callback. With no callback, nothing is
 * composed.
 */
package app.permission

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberPermissionState
import com.google.accompanist.permissions.shouldShowRationale

@OptIn(ExperimentalPermissionsApi::class)
@Composable
internal fun PermissionHost(
    hostState: PermissionHostState
) {
    val permission = hostState.callback ?: return

    // An empty permission string skips both the remembered state and the effect, so this host
    // never resolves that request.
    if (permission.permission.isNotEmpty()) {
        val permissionState = rememberPermissionState(
            permission = permission.permission,
            onPermissionResult = { isGranted ->
                handlePermissionResult(hostState, isGranted)
            }
        )

        // Keyed on permissionState, so the status check runs once per remembered state and not on
        // every recomposition.
        LaunchedEffect(permissionState) {
            val status = permissionState.status
            when {
                status.isGranted -> {
                    hostState.callback?.onGranted()
                }

                status.shouldShowRationale -> {
                    hostState.callback?.onShowRationale()
                }

                else -> {
                    permissionState.launchPermissionRequest()
                }
            }
        }
    }
}

/**
 * Reads hostState.callback at answer time, so a callback already cleared by checkPermission
 * receives nothing.
 */
private fun handlePermissionResult(
    hostState: PermissionHostState,
    isGranted: Boolean
) {
    if (isGranted) {
        hostState.callback?.onGranted()
    } else {
        hostState.callback?.onDenied()
    }
}
