package co.evlera.account.repository.entity.response

import co.evlera.account.defines.ErrorCode

internal data class ErrorResponse(
    val code: Int?,
    val message: String?,
    val traceId: String?,
    val timestamp: String?,
) {

    fun getErrorCode() = ErrorCode.find(code)

    override fun toString(): String {
        // Renders as "message|code"; a null field prints as the text null.
        return "$message|$code"
    }
}
