/*
 * Groups term agreements, language and service id; termsAgreements defaults to empty.
 */
package co.evlera.account.repository.entity.request

internal data class CreateIdentificationSessionsForServiceConnectionRequest(
    val termsAgreements: List<TermsAgreementRequest> = emptyList(),
    val language: String,
    val serviceId: String,
)
