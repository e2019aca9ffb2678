package co.evlera.account.external.test

/**
 * The QA server's answer to the ad-hoc token call: the tokens `TestAdhocCreateToken` stores.
 */
data class AdhocTokenResponse(val accessToken: String, val refreshToken: String)
