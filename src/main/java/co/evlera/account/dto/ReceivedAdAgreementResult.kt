/*
 * Turns a list of ad terms agreement responses into one display-ready result, reading the first
 * entry as the general ad agreement and the second as the night ad agreement.
 */
package co.evlera.account.dto

import co.evlera.account.repository.entity.response.ReceiveAdTermsAgreementResponse
import co.evlera.account.util.DisplayFormatUtil

internal data class ReceivedAdAgreementResult(
    val adTitle: String,
    val adAgreed: Boolean,
    val adAt: String,

    val nightAdTitle: String,
    val nightAdAgreed: Boolean,
    val nightAdAt: String
) {
    companion object {
        /**
         * Needs at least two entries, else returns null; any entries beyond the second are
         * ignored.
         */
        fun from(receiveAdTermsAgreements: List<ReceiveAdTermsAgreementResponse>): ReceivedAdAgreementResult? {
            val adTermAgreement = receiveAdTermsAgreements.getOrNull(0)
            val nightAdAgreement = receiveAdTermsAgreements.getOrNull(1)
            return if (adTermAgreement != null && nightAdAgreement != null) {
                // Null titles and times become empty strings and a null agreed flag becomes false;
                // a present time is converted to Long and formatted through DisplayFormatUtil.
                ReceivedAdAgreementResult(
                    adTitle = adTermAgreement.title ?: "",
                    adAgreed = adTermAgreement.agreed ?: false,
                    adAt = adTermAgreement.at?.let { DisplayFormatUtil.convertYYYYMMDD(it.toLong()) } ?: "",

                    nightAdTitle = nightAdAgreement.title ?: "",
                    nightAdAgreed = nightAdAgreement.agreed ?: false,
                    nightAdAt = nightAdAgreement.at?.let { DisplayFormatUtil.convertYYYYMMDD(it.toLong()) } ?: ""
                )
            } else {
                null
            }
        }
    }

}
