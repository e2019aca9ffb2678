/*
 * Wraps an SSO URL string that defaults to empty when omitted.
 */
package co.evlera.account.repository.entity.response

internal data class SsoUrlResponse(
    val ssoUrl:String = "",
)
