/*
 * Lists ad-receiving terms agreements after a terms update, empty when absent.
 */
package co.evlera.account.repository.entity.response

data class UpdateTermsResponse(
    val receiveAdTermsAgreements: List<ReceiveAdTermsAgreementResponse> = emptyList()
)
