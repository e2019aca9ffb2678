/*
 * Wraps a nullable list of ReceiveAdTermsAgreementResponse entries, so callers must handle null.
 */
package co.evlera.account.repository.entity.response

internal data class ConnectServiceResponse(
    val receiveAdTermsAgreements: List<ReceiveAdTermsAgreementResponse>?,
)
