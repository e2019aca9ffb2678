/*
 * Turns the displayed agreement rows into request entries holding each row's id and checked state.
 * Group title rows are dropped, so only actual terms are sent.
 */
package co.evlera.account.ui.scene.main.termsagreement.mapper

import co.evlera.account.repository.entity.request.TermsAgreementRequest
import co.evlera.account.ui.scene.main.termsagreement.WAAgreementTerm

object WATermsAgreementMapper {

    fun toAgreementRequestList(terms: List<WAAgreementTerm>): List<TermsAgreementRequest> {
        return terms.mapNotNull {
            if (it is WAAgreementTerm.WAGroupTermsTitle) {
                null
            } else {
                TermsAgreementRequest(it.id, it.isChecked)
            }
        }
    }
}
