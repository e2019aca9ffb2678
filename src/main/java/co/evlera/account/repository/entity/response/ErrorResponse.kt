/*
 * Holds an error payload's code, message, trace id and timestamp; every field is nullable.
 */
package co.evlera.account.repository.entity.response

import co.evlera.account.defines.ErrorCode

data class ErrorResponse(
    val code: Int?,
    val message: String?,
    val traceId: String?,
    val timestamp: String?,
) {

    /**
     * Computed on each read from the current code rather than stored.
     */
    val errorCode get() = ErrorCode.find(code)

    /**
     * Prints message then code, e.g. "Bad input|400"; null fields print as "null".
     */
    override fun toString(): String {
        return "$message|$code"
    }
}
