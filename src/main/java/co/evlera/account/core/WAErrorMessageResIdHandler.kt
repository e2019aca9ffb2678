/*
 * Maps a network response or an account exception to a string resource id for a user message, or
 * to null when no resource applies.
 */
package co.evlera.account.core

import co.evlera.account.R.string
import co.evlera.account.defines.ErrorCode
import co.evlera.account.external.model.AccountException
import co.evlera.account.repository.remote.retrofit.NetworkResponse

internal class WAErrorMessageResIdHandler {
    fun <T> getErrorMessageResId(response: NetworkResponse<T>): Int? {
        return when (response) {
            is NetworkResponse.Success -> null
            is NetworkResponse.ApiError -> {
                val exception = response.exception
                if (exception is AccountException) {
                    getErrorMessageResId(exception)
                } else {
                    null
                }
            }

            is NetworkResponse.NetworkError -> {
                string.wa_message_network_retry
            }

            is NetworkResponse.UnexpectedError -> {
                string.wa_temporary_error_title
            }
        }
    }

    fun getErrorMessageResId(e: AccountException): Int? {
        // Only the invalid email or password code has its own message here, so any other code
        // returns null.
        return when (ErrorCode.find(e.code)) {
            ErrorCode.EMAIL_OR_PASSWORD_INVALID -> string.wa_login_invalid
            else -> null
        }
    }
}
