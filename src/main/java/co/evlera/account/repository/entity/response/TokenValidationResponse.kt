/*
 * Reports the service user id, expiresIn and whether a refresh is required.
 */
package co.evlera.account.repository.entity.response

data class TokenValidationResponse(
    val serviceUserId: String,
    val expiresIn: Int,
    val refreshRequired: Boolean
)
