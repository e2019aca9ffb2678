/*
 * Social sign-up body: an ID token replaces the e-mail, password and auth code.
 */
package co.evlera.account.repository.entity.request

data class SignUpBySocialRequest(
    val idToken: String,
    val nickname: String?,
    val termsAgreements: List<TermsAgreementRequest>,
    val timeZone: String? = null,
    val blockOverseasSignin: Boolean? = null,
)
