/*
 * Immutable holder tying an email to an OTP session ID and code.
 */
package co.evlera.account.repository.entity.request

internal data class VerifyOtpCodeRequest(
    val email: String,
    val otpSessionId: String,
    val otpCode: String
)
