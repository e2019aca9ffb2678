/*
 * E-mail sign-up body: credentials, agreed terms and auth code, plus an optional time zone and
 * overseas-sign-in block.
 */
package co.evlera.account.repository.entity.request

data class SignUpByCredentialRequest(
    val email: String,
    val password: String,
    val nickname: String?,
    val termsAgreements: List<TermsAgreementRequest>,
    val authCode: String,
    val timeZone: String? = null,
    val blockOverseasSignin: Boolean? = null,
)
