package app.permission

/** The answer to a permission check. */
enum class PermissionResult { Granted, Deny, ShowRationale }

/** A pending permission check that the host answers. */
interface PermissionCallback {
    val permission: String

    fun onGranted()

    fun onDenied()

    fun onShowRationale()
}
