/*
 * Records a terms code's title, agreement flag and Long at value, all defaulting to null.
 */
package co.evlera.account.repository.entity.response

data class TermsAgreementResponse(
    val termsCode: String? = null,
    val title: String? = null,
    val agreed: Boolean? = null,
    val at: Long? = null
)
