package age.verification

/** No account token to sign in to the backend with (the sign-in was cancelled or failed). */
object EmptyToken : Exception("no account token") {
    private fun readResolve(): Any = EmptyToken
}
