/*
 * Pairs an access token with a refresh token as one immutable value.
 */
package co.evlera.account.domain.usecase

internal data class WASaveUserInfoParameters(
    val accessToken: String,
    val refreshToken: String,
)
