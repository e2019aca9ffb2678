/*
 * Immutable pair of an ID token and an auth code, both non-null.
 */
package co.evlera.account.repository.entity.request

internal data class SignInBySocialAndConnectionRequest(
    val idToken: String,
    val authCode: String
)
