/*
 * Pairs a terms document ID with an agreed flag, hashed as 31 * h(id) + h(agreed).
 */
package co.evlera.account.repository.entity.request

data class TermsAgreementRequest(
    val termsDocumentId: String,
    val agreed: Boolean,
) {

    override fun hashCode(): Int {
        var result = termsDocumentId.hashCode()
        result = result * 31 + agreed.hashCode()

        return result
    }
}
