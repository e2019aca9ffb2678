/*
 * Holds three required, non-null strings, tokenType, deviceToken and wevAccessToken, none with a
 * default.
 */
package co.evlera.zenvarex.core.network.dto.request

data class LoginRequest(
    val tokenType: String,
    val deviceToken: String,
    val wevAccessToken: String
)
