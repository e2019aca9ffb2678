/*
 * Continues social sign-up once the sign-up response arrives. A non-success response is thrown as
 * a NetworkResponseException. On success, the new user id is stored in the token holder and the
 * social token request is returned as a flow of terms agreements.
 */
package co.evlera.account.ui.scene.main.agreements

import co.evlera.account.defines.SocialType
import co.evlera.account.exception.NetworkResponseException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import co.evlera.account.repository.entity.request.SocialIdTokenRequest
import co.evlera.account.repository.entity.response.SignUpResponse
import co.evlera.account.repository.entity.response.TermsAgreementResponse
import co.evlera.account.repository.remote.retrofit.NetworkResponse
import kotlin.jvm.internal.Ref

internal suspend fun AgreementViewModel.requestSignUpBySocialResponse(
    type: SocialType,
    socialToken: String,
    token: Ref.ObjectRef<String>,
    response: NetworkResponse<SignUpResponse>,
): Flow<List<TermsAgreementResponse>> {
    when (response) {
        is NetworkResponse.Success -> {}
        else -> throw NetworkResponseException(response)
    }
    // The Ref lets the caller that passed it read the user id afterwards.
    token.element = response.body.userId
    return getUserRepository()
        .getTokenBySocial(type.name, SocialIdTokenRequest(socialToken))
        .map { receivedAdAgreement ->
            receivedAdAgreement
        }
}
