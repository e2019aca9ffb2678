/*
 * Immutable data class pairing a token type string with a device token.
 */
package co.evlera.zenvarex.core.network.dto.request

data class LogoutRequest(
    val tokenType: String,
    val deviceToken: String
)
