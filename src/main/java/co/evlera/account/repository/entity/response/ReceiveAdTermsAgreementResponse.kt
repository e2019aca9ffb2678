/*
 * Plain data holder whose four fields are all nullable and default to null.
 */
package co.evlera.account.repository.entity.response

data class ReceiveAdTermsAgreementResponse(
    val termsCode: String? = null,
    val title: String? = null,
    val agreed: Boolean? = null,
    val at: Long? = null
)
