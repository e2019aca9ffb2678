/*
 * Immutable value holder for an email, auth code, token-deletion flag and new password.
 */
package co.evlera.account.repository.entity.request

internal data class ChangePasswordRequest(
    val email: String,
    val authCode: String,
    val deleteAllTokens: Boolean,
    val password: String
)
