/*
 * Request body that holds only the refresh token.
 */
package co.evlera.account.repository.entity.request

data class RefreshTokenRequest(val refreshToken: String)
