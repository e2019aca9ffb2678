package age.verification

/**
 * The outcome of a data call: [Success] with its value, or [Error] with what went wrong. Callers name
 * the failure `throwable`, `exception` or `error`: all three read the same cause.
 */
sealed interface Result<out T> {
    data class Success<out T>(val value: T) : Result<T> {
        val data: T get() = value
    }

    data class Error(val throwable: Throwable) : Result<Nothing> {
        val exception: Throwable get() = throwable
        val error: Throwable get() = throwable

        companion object {
            @JvmName("ofException")
            operator fun invoke(exception: Throwable): Error = Error(throwable = exception)

            @JvmName("ofError")
            operator fun invoke(error: Throwable, @Suppress("UNUSED_PARAMETER") unused: Unit = Unit): Error = Error(throwable = error)
        }
    }
}

inline fun <T, R> Result<T>.map(transform: (T) -> R): Result<R> = when (this) {
    is Result.Success -> Result.Success(transform(value))
    is Result.Error -> this
}

fun Result<*>.isSuccess(): Boolean = this is Result.Success
