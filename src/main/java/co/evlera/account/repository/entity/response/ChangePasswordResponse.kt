/*
 * Holds an access and refresh token pair, both defaulting to empty strings.
 */
package co.evlera.account.repository.entity.response

data class ChangePasswordResponse(
    val accessToken: String = "",
    val refreshToken: String = "",
)
