package age.verification

/** A list the caller needs at least one item of came back empty. */
object EmptyListException : Exception("empty list") {
    private fun readResolve(): Any = EmptyListException
}
