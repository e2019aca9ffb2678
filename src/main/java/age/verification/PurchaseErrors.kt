package age.verification

/** The call needs a signed-in user and there is none. */
object NotLoggedIn : Exception("not logged in") {
    private fun readResolve(): Any = NotLoggedIn
}

/** The same failure under the name the token registration uses. */
val NotLoggedInError: Throwable get() = NotLoggedIn

/** A purchase could not be completed: no purchase or product to complete, or the store refused it. */
object Failed : Exception("purchase failed") {
    private fun readResolve(): Any = Failed
}

/** The backend says the purchase was refunded. */
object Refunded : Exception("purchase refunded") {
    private fun readResolve(): Any = Refunded
}

/** The backend says the purchase belongs to another user. */
object UserIdMismatch : Exception("purchase of another user") {
    private fun readResolve(): Any = UserIdMismatch
}

/** The backend did not settle the purchase in time. */
object Unknown : Exception("purchase status unknown") {
    private fun readResolve(): Any = Unknown
}
