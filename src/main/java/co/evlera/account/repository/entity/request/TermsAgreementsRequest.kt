/*
 * Wraps an optional list of term agreements; its hash is the list's hash, or 0 when the list is
 * null.
 */
package co.evlera.account.repository.entity.request

data class TermsAgreementsRequest(
    val termsAgreements: List<TermsAgreementRequest>? = null,
) {

    override fun hashCode(): Int {
        var result = termsAgreements.hashCode()
        if (termsAgreements == null) result = 0

        return result
    }
}
