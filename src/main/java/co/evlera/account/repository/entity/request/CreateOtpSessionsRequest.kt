/*
 * Immutable holder for one email string, which alone decides equality.
 */
package co.evlera.account.repository.entity.request

internal data class CreateOtpSessionsRequest(
    val email: String
)
