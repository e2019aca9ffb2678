/*
 * Carries an access token and a refresh token together with expiresIn.
 */
package co.evlera.account.repository.entity.response

data class TokenResponse(val accessToken: String = "", val refreshToken: String = "", val expiresIn: Int = 0)
