/*
 * Holds sign-up tokens, service user id and ad-terms agreements; only serviceUserId has no
 * default.
 */
package co.evlera.account.repository.entity.response

internal data class SignUpResponse(
    val accessToken: String = "",
    val refreshToken: String = "",
    val serviceUserId: String,
    val receiveAdTermsAgreements: List<ReceiveAdTermsAgreementResponse> = emptyList(),
)
