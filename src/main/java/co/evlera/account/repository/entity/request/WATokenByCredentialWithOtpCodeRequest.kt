/*
 * Four credential and OTP strings, each defaulting to empty, so a no-argument instance can be
 * built.
 */
package co.evlera.account.repository.entity.request

data class WATokenByCredentialWithOtpCodeRequest(
    val email: String = "",
    val password: String = "",
    val otpSessionId: String = "",
    val otpCode: String = "",
)
