package co.evlera.account.external.test

/**
 * The body of the QA server's ad-hoc token call (`EvleraAccountTestApi.adhocToken`): the account's
 * e-mail, the two tokens' lifetimes and the platform, policy and service they are for.
 */
data class AdhocTokenBody(
    val accessTokenTtl: Long,
    val refreshTokenTtl: Long,
    val email: String,
    val platform: String,
    val policy: String,
    val serviceId: String,
)
