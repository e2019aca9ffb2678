/*
 * Holds an authorization code and its expiry text, both empty strings by default.
 */
package co.evlera.account.repository.entity.response

data class VerifyOtpCodeResponse(
	val authCode: String = "",
	val expiredAt: String = ""
)
