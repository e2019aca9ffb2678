package age.verification

/** App error codes handed back as a Result.Error's cause. */
object ErrorCode {
    /** A call that needs a signed-in user was made while signed out. */
    object ERROR_UNAUTHENTICATED : Exception("not signed in") {
        private fun readResolve(): Any = ERROR_UNAUTHENTICATED
    }
}
