/*
 * Holds an access and refresh token pair; either may be null.
 */
package co.evlera.zenvarex.core.network.dto

data class AuthResponse(
    val accessToken: String?,
    val refreshToken: String?
)
