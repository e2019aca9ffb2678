package age.verification

/** A call that could not reach the server; [NoNetwork] when the device has no connection. */
open class NetworkError(cause: Throwable? = null) : Exception(cause) {
    object NoNetwork : NetworkError()
}

/** The session has ended on the server: whoever meets it logs the user out. */
object ThrowableUtils : Exception("logged out") {
    private fun readResolve(): Any = ThrowableUtils

    val logoutError: Throwable get() = this
}

/** A value the caller needs was absent (no device id, no such item). */
object ErrorMarker : Exception("absent") {
    private fun readResolve(): Any = ErrorMarker
}
