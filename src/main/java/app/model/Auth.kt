/*
 * Pairs an access token with its refresh token as one immutable value.
 */
package app.model

data class Auth(
    val accessToken: String,
    val refreshToken: String,
)
