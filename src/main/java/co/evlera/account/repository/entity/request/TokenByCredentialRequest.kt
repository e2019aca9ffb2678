/*
 * Carries the email, password and OTP session ID of a credential token request, hashing all three
 * in order with the multiply-by-31 scheme.
 */
package co.evlera.account.repository.entity.request

data class TokenByCredentialRequest(
    val email: String = "",
    val password: String = "",
    val otpSessionId: String,
) {
    // Multiplies the running hash by 31 and adds this string's hash.
    @Suppress("NOTHING_TO_INLINE")
    private inline infix fun String.combineHash(
        result: Int,
    ): Int = result * 31 + hashCode()

    override fun hashCode(): Int {
        // Starting from 0 makes the result just the email's hash.
        var result = email combineHash 0
        result = password combineHash result
        result = result * 31 + otpSessionId.hashCode()

        return result
    }
}
