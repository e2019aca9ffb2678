/*
 * Handles the login result that follows a social sign-up. On success it replaces the stored user
 * data with the new tokens and user information. It then emits the ad-terms agreements from the
 * sign-up response downstream.
 */
package co.evlera.account.ui.scene.main.agreements

import co.evlera.account.exception.NetworkResponseException
import co.evlera.account.repository.entity.response.SignUpResponse
import co.evlera.account.repository.entity.response.TermsAgreementResponse
import co.evlera.account.repository.entity.response.TokenResponse
import co.evlera.account.repository.remote.retrofit.NetworkResponse
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

internal class AgreementViewModelSignUpBySocialMapCollector(
    private val `$downstream`: FlowCollector<List<TermsAgreementResponse>>,
    private val `this$0`: AgreementViewModel,
    private val `$fetchAgreementResponse`: Ref.ObjectRef<String>,
    private val `$signUpBySocialResponse`: NetworkResponse<*>
) : FlowCollector<Any> {
    override suspend fun emit(loginResponse: Any) {
        // Any non-Success login result throws with this login response, so the exception
        // carries the login failure.
        if ((loginResponse as NetworkResponse<*>) !is NetworkResponse.Success<*>) {
            throw NetworkResponseException(loginResponse)
        }

        // 기존에 저장된 사용자 정보를 먼저 지웁니다.
        `this$0`.localRepository?.clearUserStore()

        // The tokens are saved after the store is cleared, so the clear cannot erase them.
        `this$0`.localRepository?.saveToken(
            (loginResponse.body as TokenResponse).accessToken,
            (loginResponse.body as TokenResponse).refreshToken,
        )
        // The value is read from the shared reference at emit time, so whatever it holds at that
        // moment is what gets saved.
        `this$0`.localRepository?.saveUserInformation(
            `$fetchAgreementResponse`.element, null
        )

        // The sign-up response is cast to Success, so it must already be one. A null agreement
        // list becomes an empty list, so downstream always receives a list.
        val termsAgreementResponse =
            ((`$signUpBySocialResponse` as NetworkResponse.Success<*>).body as SignUpResponse).receiveAdTermsAgreements
                ?: kotlin.collections.listOf()
        `$downstream`.emit(termsAgreementResponse)
    }
}
