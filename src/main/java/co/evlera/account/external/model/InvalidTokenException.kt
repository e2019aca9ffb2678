package co.evlera.account.external.model

/** The access token is missing or expired (-15000). */
class InvalidTokenException(message: String? = "") : Exception(message)

/** The refresh token expired (-15023): the session is gone, a new sign-in is needed. */
class InvalidRefreshTokenException(message: String? = "") : Exception(message)
