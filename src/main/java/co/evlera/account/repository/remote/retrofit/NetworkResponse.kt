/*
 * Models the outcome of a network call as one of four cases for an exhaustive when: a decoded
 * success, a server error with the parsed ErrorResponse and raw body, an I/O failure, or any other
 * throwable.
 */
package co.evlera.account.repository.remote.retrofit

import co.evlera.account.defines.ErrorCode
import co.evlera.account.external.model.AccountException
import co.evlera.account.external.model.InvalidRefreshTokenException
import co.evlera.account.external.model.InvalidTokenException
import co.evlera.account.repository.entity.response.ErrorResponse
import java.io.IOException

/**
 * Error cases extend NetworkResponse<Nothing>, which with the out variance makes them valid for
 * any NetworkResponse<T>.
 */
sealed class NetworkResponse<out T> {
    data class Success<out T>(val statusCode: Int, val body: T) : NetworkResponse<T>()
    data class ApiError(
        val errorResponse: ErrorResponse,
        val errorCode: Int,
        val statusCode: Int,
        val errorBody: String,
        val url: String
    ) : NetworkResponse<Nothing>() {

        /**
         * Falls back to an empty string when the server sent no message.
         */
        val errorMessage: String get() = errorResponse.message ?: ""

        // Maps expired-token error codes to their dedicated exception types.
        val exception: Exception get() {
            return when (errorResponse.errorCode) {
                ErrorCode.EXPIRED_TOKEN -> {
                    InvalidTokenException(errorResponse.message)
                }

                ErrorCode.EXPIRED_REFRESH_TOKEN -> {
                    InvalidRefreshTokenException(errorResponse.message)
                }

                else -> {
                    // Every other code becomes a generic AccountException carrying the message and
                    // errorResponse.code.
                    AccountException(errorResponse.message, errorResponse.code)
                }
            }
        }

        val errorCodeType: ErrorCode get() {
            return errorResponse.errorCode
        }
    }

    data class UnexpectedError(val throwable: Throwable, val url: String) : NetworkResponse<Nothing>()
    data class NetworkError(val ioException: IOException, val url: String) : NetworkResponse<Nothing>()
}
