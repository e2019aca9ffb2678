/*
 * Holds an OTP session id, empty by default, plus an optional email.
 */
package co.evlera.account.repository.entity.response

data class CreateOtpSessionsResponse(
    val otpSessionId: String = "",
    val email: String? = null,
)
