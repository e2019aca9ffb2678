package app.permission

/** The answer to a runtime permission check. */
enum class PermissionResult { Granted, Deny, ShowRationale }

/** A pending check: the permission asked for and where its answer goes. */
internal interface PermissionCallback {
    val permission: String

    fun onGranted()

    fun onDenied()

    fun onShowRationale()
}
