/*
 * Holds an agreement id paired with a version string.
 */
package co.evlera.account.repository.entity.request

internal data class AcceptedAgreementRequest(
    val agreementId: String,
    val version: String,
)
