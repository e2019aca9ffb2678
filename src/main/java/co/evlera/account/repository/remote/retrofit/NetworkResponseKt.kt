/*
 * Unwraps a NetworkResponse: Success yields its body, and each error variant throws the exception
 * it carries.
 */
package co.evlera.account.repository.remote.retrofit

@Throws(Exception::class)
fun <T: Any> NetworkResponse<T>.getOrThrow(): T {
    if (this is NetworkResponse.Success) {
        return this.body
    }
    if (this is NetworkResponse.ApiError) {
        throw this.exception
    }

    if (this is NetworkResponse.NetworkError) {
        throw this.ioException
    }

    if (this is NetworkResponse.UnexpectedError) {
        throw this.throwable
    }

    // Reached only by a NetworkResponse subtype that none of the checks above match.
    throw NoWhenBranchMatchedException()
}
