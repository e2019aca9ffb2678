/*
 * Holds one nullable session ID; omitting it yields an empty string, not null.
 */
package co.evlera.account.repository.entity.request

internal data class WAAuthOtpCodeRequest(
    val otpSessionId: String? = "",
)
