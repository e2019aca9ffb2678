package co.evlera.account.base.model

/**
 * WAResult is a sealed class representing the result of an operation.
 * It can either be a Success with data or an Error with an exception.
 */
sealed class WAResult<out T> {

    /**
     * Only this subclass overrides get, so an Error returns null from get and throws its throwable
     * from getOrThrow.
     */
    data class Success<out T>(val data: T, val responseModified: Boolean = true) : WAResult<T>() {
        override fun get(): T = data
    }

    /**
     * Extends WAResult<Nothing>, so with out T an Error fits wherever any WAResult<T> is expected.
     */
    data class Error(val throwable: Throwable) : WAResult<Nothing>()

    val isSuccess: Boolean
        get() = this is Success

    /**
     * Retrieves the data if the result is a Success, null otherwise.
     */
    open fun get(): T? = null

    /**
     * Retrieves the data if the result is a Success, throws the exception if it is an Error.
     */
    fun getOrThrow(): T = when (this) {
        is Success -> get()
        is Error -> throw throwable
    }

    /**
     * Retrieves the throwable if the result is an Error, null otherwise.
     */
    fun getThrow(): Throwable? = (this as? Error)?.throwable

    /**
     * Returns a string representation of the result.
     */
    override fun toString(): String = when (this) {
        is Success -> "Success[data=$data]"
        is Error -> "Error[exception=$throwable]"
    }
}
