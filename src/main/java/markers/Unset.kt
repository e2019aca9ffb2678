package markers

/** Marks a value of `pair.Pair2` that was never given (compared by identity). */
object Unset
