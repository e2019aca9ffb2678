/*
 * Holds one integer expiry value, which defaults to zero when not supplied.
 */
package co.evlera.account.repository.entity.response

data class SendOptCodeResponse(
    val expiresIn: Int = 0
)
