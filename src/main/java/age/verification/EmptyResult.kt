package age.verification

/** A call that was not made, as it came too soon after the one before (a throttled search); nothing to show. */
object EmptyResult : Exception("not sent") {
    private fun readResolve(): Any = EmptyResult
}
